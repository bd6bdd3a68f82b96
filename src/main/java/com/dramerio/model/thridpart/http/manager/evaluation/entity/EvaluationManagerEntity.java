package com.dramerio.model.thridpart.http.manager.evaluation.entity;

/**
 * Reply of the evaluation records list (filtered by audit_status): one page of records and the count of all. Posted on the
 * EventBus when the reply's code is "0".
 */
public class EvaluationManagerEntity extends EvaluationRecordPageEntity {
}
