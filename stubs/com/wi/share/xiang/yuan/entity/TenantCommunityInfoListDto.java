// Stand-in for the maker's library com.wi.share (server client "xiang.yuan"): entity.TenantCommunityInfoListDto, an organisation and its communities.
package com.wi.share.xiang.yuan.entity;

import java.util.List;

public class TenantCommunityInfoListDto {

    private String orgId;
    private String orgName;
    private List<CommunityInfo> communityList;

    public String getOrgId() {
        return orgId;
    }

    public void setOrgId(String orgId) {
        this.orgId = orgId;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public List<CommunityInfo> getCommunityList() {
        return communityList;
    }

    public void setCommunityList(List<CommunityInfo> communityList) {
        this.communityList = communityList;
    }

    /** A community (project) of the organisation. */
    public static class CommunityInfo {

        private String orgId;
        private String orgName;

        public String getOrgId() {
            return orgId;
        }

        public void setOrgId(String orgId) {
            this.orgId = orgId;
        }

        public String getOrgName() {
            return orgName;
        }

        public void setOrgName(String orgName) {
            this.orgName = orgName;
        }
    }
}
