package com.braberel.manager.uitls;

/** Values of the server's fields and how they read. */
public class ValueConstant {

    /** A decoration pass code's state: 1 valid, otherwise expired. */
    public static class DecorationCodeStatus {
        public static final int VALID = 1;

        /** "有效期：from 至 to" for a valid code, else that it has expired. */
        public static String setStatusValue(String intime, String scheduleEnd, int codeStatus) {
            // Any status other than 1, including 0 or a negative value, reads as expired, and the
            // dates are then not shown.
            if (codeStatus != VALID) {
                return "通行证已失效";
            }
            return "有效期：" + StringUtils.newString(intime) + " 至 " + StringUtils.newString(scheduleEnd);
        }
    }
}
