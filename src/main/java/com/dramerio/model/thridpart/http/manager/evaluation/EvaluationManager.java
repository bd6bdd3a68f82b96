package com.dramerio.model.thridpart.http.manager.evaluation;

import com.android.volley.Request;
import com.dramerio.model.thridpart.eventbus.EventBus;
import com.dramerio.model.thridpart.http.base.NameValueUtils;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManaCountEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManager2Entity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManager3Entity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDetailEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerDraftEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.EvaluationManagerEntity;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.KpDelBean;
import com.dramerio.model.thridpart.http.manager.evaluation.entity.KpmanagedraftDelBean;
import com.dramerio.model.thridpart.utils.AppMgrUtils;
import com.dramerio.model.thridpart.volley.BaseEntity;
import com.dramerio.model.thridpart.volley.BaseParams;
import com.dramerio.model.thridpart.volley.HttpManager;
import com.dramerio.model.thridpart.volley.HttpRequest;
import com.dramerio.model.thridpart.volley.HttpUrlBaseBuilder;
import com.dramerio.model.thridpart.volley.VolleyEntity;
import com.google.gson.reflect.TypeToken;


/**
 * The store-evaluation server: GETs of "https://evaluation.api.example/<path>" with the user's
 * token. Answers go out on the EventBus: each successful reply (code "0") as its entity (after
 * kpCheckDel, as the deleted record's id, a String); any failure (a refusing code, or no reply)
 * as a VolleyEntity with the code and message.
 */
public class EvaluationManager extends HttpUrlBaseBuilder {

    /** Host and paths of the evaluation server. */
    public interface URL {
        String HOSTURL_EVALUATION = "https://evaluation.api.example/";
        /** The counts of the four tabs. */
        String URL_EXAMINE_COUNT = "examine/count";
        /** Records of the user's stores; count, page, optional audit_status. */
        String URL_EXAMINE_LIST = "examine/list";
        /** Records the user made; count, page, user_id. */
        String URL_EXAMINE_MY_LIST = "examine/my_list";
        /** Records to check (needs the check permission); count, page. */
        String URL_EXAMINE_AUDIT_LIST = "examine/audit_list";
        /** One record in full; examine_id. */
        String URL_EXAMINE_DETAIL = "examine/detail";
        /** Deletes a record (role 101 only); examine_id. */
        String URL_EXAMINE_DEL = "examine/del";
        /** Deletes a checked, not passed record from the check list; examine_id. */
        String URL_EXAMINE_AUDIT_DEL = "examine/audit_del";
        /** The user's drafts; count, page. */
        String URL_DRAFT_LIST = "draft/list";
        /** Deletes one of the user's drafts; draft_id, plan_status 1. */
        String URL_DRAFT_DEL = "draft/del";
    }

    private static EvaluationManager instance;

    private EvaluationManager() {
    }

    public static synchronized EvaluationManager getInstance() {
        if (instance == null) {
            instance = new EvaluationManager();
        }
        return instance;
    }

    /** Counts of the four tabs; posts EvaluationManaCountEntity. */
    public void kpmanageCount() {
        request(URL.URL_EXAMINE_COUNT, null, new TypeToken<EvaluationManaCountEntity>() {
        }, null);
    }

    /** A page of records (count, page, audit_status); posts EvaluationManagerEntity. */
    public void kpmanageList(NameValueUtils params) {
        request(URL.URL_EXAMINE_LIST, params, new TypeToken<EvaluationManagerEntity>() {
        }, null);
    }

    /** A page of the user's records (count, page, user_id); posts EvaluationManager2Entity. */
    public void kpmanageListMy(NameValueUtils params) {
        request(URL.URL_EXAMINE_MY_LIST, params, new TypeToken<EvaluationManager2Entity>() {
        }, null);
    }

    /** A page of records to check (count, page); posts EvaluationManager3Entity. */
    public void kpCheck(NameValueUtils params) {
        request(URL.URL_EXAMINE_AUDIT_LIST, params, new TypeToken<EvaluationManager3Entity>() {
        }, null);
    }

    /** A page of the user's drafts (count, page); posts EvaluationManagerDraftEntity. */
    public void kpmanagedraftList(NameValueUtils params) {
        request(URL.URL_DRAFT_LIST, params, new TypeToken<EvaluationManagerDraftEntity>() {
        }, null);
    }

    /** One record in full (examine_id); posts EvaluationManagerDetailEntity. */
    public void kpmanageListDetail(NameValueUtils params) {
        request(URL.URL_EXAMINE_DETAIL, params, new TypeToken<EvaluationManagerDetailEntity>() {
        }, null);
    }

    /** Deletes a record (examine_id); posts KpDelBean. */
    public void kpDel(NameValueUtils params) {
        request(URL.URL_EXAMINE_DEL, params, new TypeToken<KpDelBean>() {
        }, null);
    }

    /** Deletes a checked record from the check list (examine_id); posts the record's id (String). */
    public void kpCheckDel(final NameValueUtils params) {
        request(URL.URL_EXAMINE_AUDIT_DEL, params, new TypeToken<BaseEntity>() {
        }, new Converter<BaseEntity>() {
            @Override
            public Object toEvent(BaseEntity entity) {
                String id = params == null ? null : params.getParams().get("examine_id");
                return id == null ? "" : id;
            }
        });
    }

    /** Deletes a draft (draft_id, plan_status); posts KpmanagedraftDelBean. */
    public void kpmanagedraftDel(NameValueUtils params) {
        request(URL.URL_DRAFT_DEL, params, new TypeToken<KpmanagedraftDelBean>() {
        }, null);
    }

    /** Turns a successful reply into the event posted; null posts the reply itself. */
    private interface Converter<E> {
        Object toEvent(E entity);
    }

    /** A GET of path with params (null for none) whose outcome is posted on the EventBus. */
    private <E extends BaseEntity> void request(String path, NameValueUtils params, TypeToken<E> type,
                                                final Converter<E> converter) {
        HttpRequest<E> httpRequest = new HttpRequest<E>(new HttpRequest.RequestListener<E>() {
            @Override
            public void onRequestSuccess(E entity) {
                if (entity == null) {
                    EventBus.getDefault().post(new VolleyEntity(BaseParams.CODE.NETWORK_ERROR, "empty reply"));
                } else if (BaseParams.CODE.SUCCESS.equals(entity.getCode())) {
                    EventBus.getDefault().post(converter == null ? entity : converter.toEvent(entity));
                } else {
                    EventBus.getDefault().post(new VolleyEntity(entity.getCode(), entity.getMsg()));
                }
            }

            @Override
            public void onRequestFailed(VolleyEntity entity) {
                EventBus.getDefault().post(entity);
            }
        });
        Request<E> request = httpRequest.createGsonRequestByGet(builderUrl(path, params), null, null, type);
        HttpManager.getInstance().getRequestQueue().add(request);
    }

    private String builderUrl(String path, NameValueUtils params) {
        return buildTokenUrl(URL.HOSTURL_EVALUATION + path, params == null ? null : params.getParams(),
                AppMgrUtils.getInstance().getToken());
    }
}
