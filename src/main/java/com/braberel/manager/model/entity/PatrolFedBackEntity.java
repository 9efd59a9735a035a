package com.braberel.manager.model.entity;

import com.google.gson.Gson;

/**
 * A device-patrol feedback saved for a later upload: the feedback (PatrolFedbackBean) kept as JSON.
 */
public class PatrolFedBackEntity {
    private int id;
    private String patrolFedBacBean;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /** The feedback as JSON. */
    public String getPatrolFedBacBean() {
        return patrolFedBacBean;
    }

    /** Takes the feedback bean, or its JSON. */
    public void setPatrolFedBacBean(Object patrolFedBacBean) {
        // A String is taken as ready JSON and not encoded again, which would quote it; null stays
        // null; any other object is written by Gson.
        this.patrolFedBacBean = patrolFedBacBean == null || patrolFedBacBean instanceof String
                ? (String) patrolFedBacBean : new Gson().toJson(patrolFedBacBean);
    }
}
