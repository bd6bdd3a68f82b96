package com.dramerio.model.shake.db;

/**
 * The shake module's database access. The shake database offers no operation yet, so this has no
 * member; CShakeSqliteImpl implements it.
 */
public interface IShakeSqliteDao {
}
