package dalnovex.xiaoli.jiarebang.beans;

/** One live-room chat frame: its type code and its DES-encoded content, decoded into contentBean. */
public class BaseChatResponse {
    private String type;
    private String content;
    private String decodeData;
    private ContentBean contentBean;

    public String getType() { return type; }
    public String getContent() { return content; }
    public ContentBean getContentBean() { return contentBean; }
    public void setContentBean(ContentBean contentBean) { this.contentBean = contentBean; }
    public void setDecodeData(String decodeData) { this.decodeData = decodeData; }

    /** The decoded content: a chat line (nick, text, role) or a comment (nickname, comment, parent). */
    public static class ContentBean {
        private String nick;
        private String text;
        private String role;
        private int parent_id;
        private String nickname;
        private String comment;
        private String at_user_nick;

        public String getNick() { return nick; }
        public String getText() { return text; }
        public String getRole() { return role; }
        public int getParent_id() { return parent_id; }
        public String getNickname() { return nickname; }
        public String getComment() { return comment; }
        public String getAt_user_nick() { return at_user_nick; }
    }
}
