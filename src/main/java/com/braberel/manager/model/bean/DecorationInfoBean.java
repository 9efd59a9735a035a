package com.braberel.manager.model.bean;

import java.util.List;

/** A row of the decoration list: the house, the owner, the period and whether its info is complete. */
public class DecorationInfoBean {
    private String id;
    private String address;
    private String userName;
    private String userMobile;
    private String beginDate;
    private String endDate;
    /** "0" to be completed, "1" completed. */
    private String status;
    private String area;
    /** The site people (in the detail only). */
    private List<Person> persons;

    /** One of the decoration's site people: the id of the person's form, and its type ("2": no pass code). */
    public static class Person {
        private String id;
        /**
         * Compare with "2" as a string.
         */
        private String type;

        public String getId() {
            return id;
        }

        public String getType() {
            return type;
        }
    }

    public List<Person> getPersons() {
        return persons;
    }

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserMobile() {
        return userMobile;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getStatus() {
        return status;
    }

    public String getArea() {
        return area;
    }
}
