// Stand-in for the maker's library com.wi.share (server client "xiang.yuan"): entity.body.CheckGoodsOutBody, allowing (1) or prohibiting (2) an item out.
package com.wi.share.xiang.yuan.entity.body;

public class CheckGoodsOutBody {

    private String id;
    private int checkStatus;
    private String remark;

    public static final class CheckGoodsOutBodyBuilder {
        private final CheckGoodsOutBody body = new CheckGoodsOutBody();

        private CheckGoodsOutBodyBuilder() {
        }

        public static CheckGoodsOutBodyBuilder aCheckGoodsOutBody() {
            return new CheckGoodsOutBodyBuilder();
        }

        public CheckGoodsOutBodyBuilder withId(String id) {
            body.id = id;
            return this;
        }

        public CheckGoodsOutBodyBuilder withCheckStatus(int checkStatus) {
            body.checkStatus = checkStatus;
            return this;
        }

        public CheckGoodsOutBodyBuilder withRemark(String remark) {
            body.remark = remark;
            return this;
        }

        public CheckGoodsOutBody build() {
            return body;
        }
    }
}
