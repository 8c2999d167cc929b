package pts.lianshangpintai.data;

/** 用户信息（目前只被引用，没有字段） */
public class UserInfoBean {
}
