package com.galdarix.intelligent_community_tenement.bean;

/**
 * Reply of the update check; code "0" means a newer version is offered in data.
 */
public class VersionUpdateBean {

    /**
     * A string, unlike BaseBean's int code, so this reply cannot extend BaseBean. Compare it with
     * "0".
     */
    private String code;
    private String msg;
    /**
     * Meaningful only when code is "0".
     */
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String version_name;
        private String url;

        public String getVersion_name() {
            return version_name;
        }

        public String getUrl() {
            return url;
        }
    }
}
