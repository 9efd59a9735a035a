package com.braberel.manager.model.entity;

/**
 * A parking-offence record saved for a later upload (the first tab of the to-upload list).
 */
public class TypesEntity {
    /**
     * Row id of the saved record in the local database.
     */
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
