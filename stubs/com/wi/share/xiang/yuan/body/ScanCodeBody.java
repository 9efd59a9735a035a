// Stand-in for the maker's library com.wi.share (server client "xiang.yuan"): body.ScanCodeBody, a points deduction from a scanned code.
package com.wi.share.xiang.yuan.body;

public class ScanCodeBody {

    private String intNum;
    private String regionId;
    private String userId;
    private String userToken;

    public String getIntNum() {
        return intNum;
    }

    public String getRegionId() {
        return regionId;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserToken() {
        return userToken;
    }

    public static final class ScanCodeBodyBuilder {
        private String intNum;
        private String regionId;
        private String userId;
        private String userToken;

        private ScanCodeBodyBuilder() {
        }

        public static ScanCodeBodyBuilder aScanCodeBody() {
            return new ScanCodeBodyBuilder();
        }

        /** The points to deduct. */
        public ScanCodeBodyBuilder withIntNum(String intNum) {
            this.intNum = intNum;
            return this;
        }

        public ScanCodeBodyBuilder withRegionId(String regionId) {
            this.regionId = regionId;
            return this;
        }

        public ScanCodeBodyBuilder withUserId(String userId) {
            this.userId = userId;
            return this;
        }

        /** The token read from the resident's code. */
        public ScanCodeBodyBuilder withUserToken(String userToken) {
            this.userToken = userToken;
            return this;
        }

        public ScanCodeBody build() {
            ScanCodeBody body = new ScanCodeBody();
            body.intNum = intNum;
            body.regionId = regionId;
            body.userId = userId;
            body.userToken = userToken;
            return body;
        }
    }
}
