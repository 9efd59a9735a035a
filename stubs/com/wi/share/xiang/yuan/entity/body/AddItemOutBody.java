// Stand-in for the maker's library com.wi.share (server client "xiang.yuan"): entity.body.AddItemOutBody, a new item-out record or the release of one.
package com.wi.share.xiang.yuan.entity.body;

import java.util.List;

public class AddItemOutBody {

    private String goodsOutId;
    private String roomId;
    private String userId;
    private String goods;
    private String remark;
    /** Uploaded image paths. */
    private List<String> imageUrls;

    public static final class AddItemOutBodyBuilder {
        private final AddItemOutBody body = new AddItemOutBody();

        private AddItemOutBodyBuilder() {
        }

        public static AddItemOutBodyBuilder anAddItemOutBody() {
            return new AddItemOutBodyBuilder();
        }

        public AddItemOutBodyBuilder withGoodsOutId(String goodsOutId) {
            body.goodsOutId = goodsOutId;
            return this;
        }

        public AddItemOutBodyBuilder withRoomId(String roomId) {
            body.roomId = roomId;
            return this;
        }

        public AddItemOutBodyBuilder withUserId(String userId) {
            body.userId = userId;
            return this;
        }

        public AddItemOutBodyBuilder withGoods(String goods) {
            body.goods = goods;
            return this;
        }

        public AddItemOutBodyBuilder withRemark(String remark) {
            body.remark = remark;
            return this;
        }

        public AddItemOutBodyBuilder withImageUrls(List<String> imageUrls) {
            body.imageUrls = imageUrls;
            return this;
        }

        public AddItemOutBody build() {
            AddItemOutBody copy = new AddItemOutBody();
            copy.goodsOutId = body.goodsOutId;
            copy.roomId = body.roomId;
            copy.userId = body.userId;
            copy.goods = body.goods;
            copy.remark = body.remark;
            copy.imageUrls = body.imageUrls;
            return copy;
        }
    }
}
