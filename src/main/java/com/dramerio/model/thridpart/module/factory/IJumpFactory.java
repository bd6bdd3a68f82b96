package com.dramerio.model.thridpart.module.factory;

/**
 * The host's screens a module may open; the modules of this version use none.
 */
public interface IJumpFactory {
}
