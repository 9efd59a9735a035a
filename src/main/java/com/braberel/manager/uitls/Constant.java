package com.braberel.manager.uitls;

public class Constant {
    public static final String PRIVACY_URL = "https://portal.example/h5/community/hybridH5/#/privacy";
}
