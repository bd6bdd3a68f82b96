package com.dramerio.model.thridpart.http.manager.evaluation.entity;

/**
 * Reply of the evaluation list of the user's own records: one page of records and the count of all. Posted on the
 * EventBus when the reply's code is "0".
 */
public class EvaluationManager2Entity extends EvaluationRecordPageEntity {
}
