/*
 * Message list types: DataBean holds one message's id, picture, title, send time in seconds and
 * read flag, all as strings that are reachable only through getters.
 */
package com.bralevo.data.bean;

/**
 * 消息列表：每条消息的图片、标题、发送时间（秒）与是否已读（"1" 已读）
 */
public class MesBean {

    public static class DataBean {
        private String id;
        private String pic;
        private String title;
        private String created;
        private String is_read;

        public String getId() {
            return id;
        }

        public String getPic() {
            return pic;
        }

        public String getTitle() {
            return title;
        }

        public String getCreated() {
            return created;
        }

        /**
         * A read message has the value "1" here.
         */
        public String getIs_read() {
            return is_read;
        }
    }
}
