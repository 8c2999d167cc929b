// 属于完整版应用的界面，不在本应用内实现，这里只是占位
package pts.lianshangpintai.namespace;

/**
 * Has no members; everything comes from BaseActivity unchanged.
 */
public class ProdetailDetailActivity extends BaseActivity {
}
