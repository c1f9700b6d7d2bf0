/*
 * Robolectric tests that drive the account screens end to end against the Backend that
 * TestSupport.start returns. Each test builds activities, types into fields and clicks views. It
 * then checks the toasts shown, the intents started, shared preferences, the static Constants
 * fields and the backend's records. setUp starts the backend for uid 50 and adds that user's
 * record; tearDown stops it. Helpers cover the repeated steps, and logInAsUser1 seeds a logged-in
 * user together with one news item, one comment on it and one like of that comment.
 */
package com.brinovia.news;

import static com.brinovia.news.TestSupport.prefs;
import static com.brinovia.news.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import javax.imageio.ImageIO;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import backend.Backend;
import cn.smssdk.SMSSDK;

import com.brinovia.news.ui.FeedBackActivity;
import com.brinovia.news.ui.LoginActivity;
import com.brinovia.news.ui.MainActivity;
import com.brinovia.news.ui.PasswordBackActivity;
import com.brinovia.news.ui.PasswordResetActivity;
import com.brinovia.news.ui.RegisterActivity;
import com.brinovia.news.ui.RightActivity;
import com.brinovia.news.ui.StatementActivity;
import com.brinovia.news.ui.UserCareFunsActivity;
import com.brinovia.news.ui.UserCenterActivity;
import com.brinovia.news.ui.UserCenterOthersActivity;
import com.brinovia.news.ui.UserCommentDetailsActivity;
import com.brinovia.news.ui.UserManagementActivity;
import com.brinovia.news.ui.UserZanerActivity;
import com.brinovia.news.utils.Constants;
import com.google.gson.JsonObject;

/** Log in, register, recover a password, the profile, follows and feedback. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {
	private Backend backend;

	@Before
	public void setUp() throws Exception {
		// User 50 starts with an empty user name and password; the third-party sign-in test
		// expects exactly this record to be filled in, and log out expects a new user in the same
		// empty shape.
		backend = TestSupport.start("50");
		backend.records("users").add(Backend.obj("User_ID", "50", "UserName", "", "Password", "", "Type", "android"));
	}

	@After
	public void tearDown() {
		// JUnit runs this after every test, including a failed one, so no test is left with a
		// backend still running.
		backend.stop();
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** 等待界面开启下一个页面 */
	private static Intent nextStarted(Activity a) {
		// A one-element array lets the lambda keep the Intent it found; getNextStartedActivity
		// removes the intent from the queue, so the same call that checks for it must also keep
		// it.
		Intent[] next = new Intent[1];
		waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
		return next[0];
	}

	private static String text(Activity a, int id) {
		// Non-breaking spaces become plain spaces, so expected labels such as the fan count can be
		// written with ordinary spaces.
		return ((TextView) a.findViewById(id)).getText().toString().replace('\u00a0', ' ');
	}

	/** 点击后等待提示出现 */
	private static void clickAndToast(Activity a, int id, String toast) {
		// Clearing toasts first means an identical toast left over from an earlier step can't
		// satisfy the wait.
		ShadowToast.reset();
		click(a, id);
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	private LoginActivity openLogin() {
		Activity menu = TestSupport.rightActivity().get();
		click(menu, R.id.user_icona);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		// If the menu starts anything other than LoginActivity, for example UserCenterActivity
		// when a user is already logged in, the test fails here.
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
		// setup() runs create, start, post-create and resume, so the form's views exist and are
		// ready for typing.
		return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
	}

	@Test
	public void logInFromTheRightMenu() {
		LoginActivity login = openLogin();
		type(login, R.id.phonenum_email_input, "13800000001");
		type(login, R.id.password_input, "abc123");
		click(login, R.id.login);
		// Waits for the login screen to finish, then checks the result code, the static login flag
		// and the prefs saved for account 1.
		waitFor(login::isFinishing);
		assertEquals(1001, shadowOf(login).getResultCode());
		assertTrue(Constants.IS_LOGIN);
		assertTrue(prefs().getBoolean("is_login", false));
		assertEquals("1", prefs().getString("uid", ""));
		assertEquals("林小北", prefs().getString("nickName", ""));
	}

	@Test
	public void logInRejectsBadInputAndWrongAccounts() {
		LoginActivity login = openLogin();
		// Each step fixes one field and expects the next check to fail: a too-short number, then a
		// five-character password, then a wrong password, then an unknown account.
		type(login, R.id.phonenum_email_input, "1380000");
		clickAndToast(login, R.id.login, "请输入正确的用户名");
		type(login, R.id.phonenum_email_input, "reader@news.example");
		type(login, R.id.password_input, "12345");
		clickAndToast(login, R.id.login, "请输入6-14位的密码");
		type(login, R.id.password_input, "wrong12");
		clickAndToast(login, R.id.login, "密码错误");
		type(login, R.id.phonenum_email_input, "13700000000");
		clickAndToast(login, R.id.login, "帐号不存在");
		// None of those attempts logged in, and the screen is still open.
		assertFalse(Constants.IS_LOGIN);
		assertFalse(login.isFinishing());
	}

	@Test
	public void signInWithWeiboTurnsTheAnonymousUserIntoAnAccount() {
		LoginActivity login = openLogin();
		// The third-party sign-in converts the current anonymous user 50 rather than creating a
		// new one: its record gains a user name and password, and uid stays 50.
		click(login, R.id.three_part_sina);
		waitFor(login::isFinishing);
		assertEquals(1001, shadowOf(login).getResultCode());
		JsonObject user = backend.find("users", "User_ID", "50");
		assertEquals("sinaweibo_user", Backend.str(user, "UserName"));
		assertEquals("新浪微博", Backend.str(user, "Password"));
		assertEquals("SinaWeibo用户", prefs().getString("nickName", ""));
		assertEquals("50", Constants.uid);
	}

	@Test
	public void registerWithAnSmsCodeFillsTheLoginForm() {
		LoginActivity login = openLogin();
		click(login, R.id.register);
		// This same intent is later handed to receiveResult, so the login screen treats the
		// registration result as the answer to this request.
		Intent intent = shadowOf(login).getNextStartedActivity();
		ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class, intent).setup();
		RegisterActivity register = controller.get();
		type(register, R.id.phonenum_email_input, "13600000006");
		clickAndToast(register, R.id.send_code, "发送成功");
		// Types the code that SMSSDK reports as sent to that number under country code 86.
		type(register, R.id.code_input, SMSSDK.getSentCode("86", "13600000006"));
		type(register, R.id.password_input, "secret66");
		click(register, R.id.regiest_button);
		waitFor(register::isFinishing);
		controller.destroy();

		// The new account is stored under the phone number as its user name, with the chosen
		// password.
		assertEquals("secret66", Backend.str(backend.find("users", "UserName", "13600000006"), "Password"));
		// Feeds RegisterActivity's result code and intent back to the login screen, which must
		// then prefill both fields.
		shadowOf(login).receiveResult(intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
		assertEquals("13600000006", text(login, R.id.phonenum_email_input));
		assertEquals("secret66", text(login, R.id.password_input));
	}

	@Test
	public void registerNeedsTheRightCodeTheAgreementAndANewAccount() {
		ActivityController<RegisterActivity> controller = Robolectric.buildActivity(RegisterActivity.class).setup();
		RegisterActivity register = controller.get();
		click(register, R.id.text_agreement);
		Intent statement = shadowOf(register).getNextStartedActivity();
		// The agreement link opens the statement page with the type extra "1".
		assertEquals(StatementActivity.class.getName(), statement.getComponent().getClassName());
		assertEquals("1", statement.getStringExtra("type"));

		type(register, R.id.phonenum_email_input, "13800000001");
		type(register, R.id.password_input, "another1");
		clickAndToast(register, R.id.send_code, "发送成功");
		type(register, R.id.code_input, SMSSDK.getSentCode("86", "13800000001"));
		((CheckBox) register.findViewById(R.id.check_agreement)).setChecked(false);
		// With the box unchecked, registration is refused with the agreement toast.
		clickAndToast(register, R.id.regiest_button, "请阅读并同意用户协议");
		((CheckBox) register.findViewById(R.id.check_agreement)).setChecked(true);
		String code = SMSSDK.getSentCode("86", "13800000001");
		// Picks a code that is certain to differ from the one sent, whatever that one is.
		type(register, R.id.code_input, code.equals("0000") ? "1111" : "0000");
		clickAndToast(register, R.id.regiest_button, register.getString(R.string.verify_sms_code_fail));
		type(register, R.id.code_input, code);
		// With the right code and the agreement ticked, the only failure left is the existing
		// account, and its stored password must not change.
		clickAndToast(register, R.id.regiest_button, "该帐号已注册");
		assertEquals("abc123", Backend.str(backend.find("users", "UserName", "13800000001"), "Password"));
		controller.destroy();
	}

	@Test
	public void recoverAPasswordWithAnSmsCode() {
		LoginActivity login = openLogin();
		click(login, R.id.password_back);
		ActivityController<PasswordBackActivity> controller = Robolectric
				.buildActivity(PasswordBackActivity.class, shadowOf(login).getNextStartedActivity()).setup();
		PasswordBackActivity back = controller.get();
		type(back, R.id.phonenum_email_input, "13900000003");
		clickAndToast(back, R.id.send_code, "发送成功");
		// Advancing the main looper by one second lets the resend countdown tick once, so the
		// button should read 59.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("重新发送(59)", ((Button) back.findViewById(R.id.send_code)).getText().toString());
		type(back, R.id.code_input, SMSSDK.getSentCode("86", "13900000003"));
		click(back, R.id.bt_next);
		// Waits for the next activity rather than reading it at once, then checks the phone number
		// is passed on as an extra.
		Intent next = nextStarted(back);
		assertEquals("13900000003", next.getStringExtra("phone"));

		PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class, next).setup().get();
		assertEquals("13900000003", text(reset, R.id.phone_num));
		type(reset, R.id.password_input, "newpass9");
		type(reset, R.id.re_password_input, "newpass9");
		clickAndToast(reset, R.id.bt_submit, "修改成功");
		assertTrue(reset.isFinishing());
		// The new password is stored on user 3, the account that owns the number used here.
		assertEquals("newpass9", Backend.str(backend.find("users", "User_ID", "3"), "Password"));
		// 回到找回密码页时它也关闭
		controller.pause().resume();
		// Pausing and resuming the recovery screen must finish it too, which closes the whole
		// flow.
		assertTrue(back.isFinishing());
		controller.destroy();
	}

	@Test
	public void passwordRecoveryRejectsWrongCodesMismatchesAndUnknownPhones() {
		ActivityController<PasswordBackActivity> controller = Robolectric.buildActivity(PasswordBackActivity.class).setup();
		PasswordBackActivity back = controller.get();
		type(back, R.id.phonenum_email_input, "13900000003");
		clickAndToast(back, R.id.send_code, "发送成功");
		String code = SMSSDK.getSentCode("86", "13900000003");
		// A code that can't match the one sent: the next step must show the failure toast and
		// start no activity.
		type(back, R.id.code_input, code.equals("0000") ? "1111" : "0000");
		clickAndToast(back, R.id.bt_next, "验证失败");
		assertNull(shadowOf(back).getNextStartedActivity());
		controller.destroy();

		// The reset screen is opened directly with a number no user has, skipping the SMS step.
		Intent intent = new Intent().putExtra("phone", "13500000000");
		PasswordResetActivity reset = Robolectric.buildActivity(PasswordResetActivity.class, intent).setup().get();
		type(reset, R.id.password_input, "newpass9");
		type(reset, R.id.re_password_input, "newpass8");
		clickAndToast(reset, R.id.bt_submit, "请确保密码一致");
		type(reset, R.id.re_password_input, "newpass9");
		clickAndToast(reset, R.id.bt_submit, "用户不存在");
		assertFalse(reset.isFinishing());
		// The previously stored password is still present in the records, so nothing was
		// overwritten.
		assertNotNull(backend.find("users", "Password", "654321"));
	}

	/** 以林小北（uid 1）登录，他评论过一条新闻，城市漫步（3）赞过 */
	private void logInAsUser1() {
		// Sets both the static Constants fields and the matching prefs keys for user 1.
		Constants.IS_LOGIN = true;
		Constants.uid = "1";
		Constants.nickName = "林小北";
		Constants.icon = "http://www.news-portal.example/UserImage/1.jpg";
		prefs().edit().putBoolean("is_login", true).putString("uid", "1").putString("nickName", "林小北")
				.putString("icon", Constants.icon).putString("u_content", "爱看新闻也爱评论").commit();
		// Seeds news 9001, comment 7001 on it by user 1, and a like of that comment from user 3;
		// the profile, thread and likers tests all read these.
		backend.records("news").add(com.google.gson.JsonParser.parseString("{\"NewsID\":\"9001\",\"ID\":\"9001\","
				+ "\"Title\":\"地铁新线开通\",\"Writer\":\"记者\",\"IssueTime\":\"2015-07-07 10:20\",\"URl\":\"\","
				+ "\"ImgList\":[\"http://news.example/a.jpg\"],\"Zan\":\"0\",\"UnZan\":\"0\",\"ImgTitle\":\"\","
				+ "\"CommentsCount\":\"1\",\"News_Content\":\"<p>正文</p>\"}").getAsJsonObject());
		backend.records(COMMENTS).add(Backend.obj("ID", "7001", "NewsID", "9001", "ParentID", "", "UserID", "1",
				"C_Content", "终于通车了", "CommentsTime", "2015-07-07 11:00", "Zan", "1", "UnZan", "0"));
		backend.records(PRAISES).add(Backend.obj("CommentsID", "7001", "uid", "3", "key", "0"));
	}

	/** 新闻评论和评论的赞（新闻区域的记录类型） */
	private static final String COMMENTS = "newsComments", PRAISES = "newsPraises";

	private boolean follows(String uid, String careId) {
		// A linear scan of the "cares" records for a matching UserID and CareID pair; true means
		// uid follows careId.
		for (JsonObject o : backend.records("cares")) {
			if (Backend.str(o, "UserID").equals(uid) && Backend.str(o, "CareID").equals(careId)) {
				return true;
			}
		}
		return false;
	}

	private UserCenterActivity openUserCenter() {
		Activity menu = TestSupport.rightActivity().get();
		click(menu, R.id.user_icona);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(UserCenterActivity.class.getName(), intent.getComponent().getClassName());
		UserCenterActivity center = Robolectric.buildActivity(UserCenterActivity.class, intent).setup().get();
		// The fan count label is the sign the profile data has loaded, and the expected text
		// relies on text() having replaced non-breaking spaces.
		waitFor(() -> text(center, R.id.user_fans).equals("粉丝  2"));
		return center;
	}

	/** 列表第 position 行（不含头部）的视图 */
	private static View row(ListView list, int position) {
		ListAdapter adapter = list.getAdapter();
		// Builds a fresh row view from the adapter, adding the header count because adapter
		// positions include headers; the view returned isn't attached to the list.
		return adapter.getView(position + list.getHeaderViewsCount(), null, list);
	}

	@Test
	public void seeAndEditMyProfileThenLogOut() throws IOException {
		logInAsUser1();
		UserCenterActivity center = openUserCenter();
		assertEquals("关注  1", text(center, R.id.user_attention));
		// The first comment row must show the seeded comment text and the title of its news item.
		View comment = row(center.findViewById(R.id.Tianxialistview), 0);
		assertEquals("终于通车了", ((TextView) comment.findViewById(R.id.user_comment_reply_content)).getText().toString());
		assertEquals("地铁新线开通", ((TextView) comment.findViewById(R.id.user_item_new_content)).getText().toString());

		click(center, R.id.btn_management_user);
		UserManagementActivity manage = Robolectric
				.buildActivity(UserManagementActivity.class, shadowOf(center).getNextStartedActivity()).setup().get();
		assertEquals("林小北", text(manage, R.id.user_name));
		// 头像：从相册选图、剪裁、上传
		click(manage, R.id.user_icon);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Picks the dialog's second item, which must start an ACTION_PICK intent and, once that
		// returns, a crop intent.
		shadowOf(dialog).clickOnItem(1);
		Intent pick = shadowOf(manage).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Simulates the picker returning an image URI.
		shadowOf(manage).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
		Intent crop = shadowOf(manage).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		ByteArrayOutputStream image = new ByteArrayOutputStream();
		// Writes a real 20 by 20 JPEG to the crop output path, so the upload carries real image
		// bytes whose length can be compared.
		ImageIO.write(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB), "jpg", image);
		byte[] jpeg = image.toByteArray();
		File file = new File(((Uri) crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write(jpeg);
		}
		shadowOf(manage).receiveResult(crop, Activity.RESULT_OK, new Intent());
		// The upload is done once the saved icon URL contains the expected upload path.
		waitFor(() -> prefs().getString("icon", "").contains("/UserImage/20150707/"));
		JsonObject avatar = backend.records("avatars").get(0);
		assertEquals(prefs().getString("icon", ""), Backend.str(avatar, "URL"));
		// The avatar record must hold the same URL as prefs and the exact number of bytes written.
		assertEquals(String.valueOf(jpeg.length), Backend.str(avatar, "Size"));
		// 昵称和简介
		type(manage, R.id.user_name, "北京林小北");
		type(manage, R.id.user_desc, "关注城市交通");
		// Saving must write the nickname, the description and the new icon path to user 1's
		// record, and update the nickname in prefs.
		clickAndToast(manage, R.id.user_save, "保存成功");
		JsonObject user = backend.find("users", "User_ID", "1");
		assertEquals("北京林小北", Backend.str(user, "Nickname"));
		assertEquals("关注城市交通", Backend.str(user, "U_Content"));
		assertEquals(prefs().getString("icon", ""), Backend.str(user, "UserImagePath"));
		assertEquals("北京林小北", prefs().getString("nickName", ""));

		// 退出登录：换一个新的匿名 uid
		manage = Robolectric.buildActivity(UserManagementActivity.class).setup().get();
		// Exiting from a fresh management screen must also finish the profile screen opened
		// earlier and clear the login flag.
		click(manage, R.id.exit_btn);
		assertTrue(center.isFinishing());
		assertFalse(Constants.IS_LOGIN);
		assertFalse(prefs().getBoolean("is_login", true));
		// Waits until uid is no longer "-1", then checks that it matches prefs and names a backend
		// user whose user name is empty.
		waitFor(() -> !"-1".equals(Constants.uid));
		assertEquals(prefs().getString("uid", ""), Constants.uid);
		assertEquals("", Backend.str(backend.find("users", "User_ID", Constants.uid), "UserName"));
	}

	@Test
	public void profileNeedsANicknameAndAKnownUser() {
		logInAsUser1();
		UserManagementActivity manage = Robolectric.buildActivity(UserManagementActivity.class).setup().get();
		type(manage, R.id.user_name, "");
		clickAndToast(manage, R.id.user_save, "请输入昵称");
		// A uid with no user record makes the same save fail.
		prefs().edit().putString("uid", "999").commit();
		manage = Robolectric.buildActivity(UserManagementActivity.class).setup().get();
		type(manage, R.id.user_name, "无名");
		clickAndToast(manage, R.id.user_save, "保存失败");
		assertFalse(manage.isFinishing());
	}

	@Test
	public void followAndUnfollowFromTheFollowList() throws Exception {
		logInAsUser1();
		UserCenterActivity center = openUserCenter();
		click(center, R.id.user_attention);
		Intent intent = shadowOf(center).getNextStartedActivity();
		// Type "1" opens the follow list; the test switches to the fan tab later in the same
		// screen.
		assertEquals("1", intent.getStringExtra("type"));
		UserCareFunsActivity cares = Robolectric.buildActivity(UserCareFunsActivity.class, intent).setup().get();
		ListView list = cares.findViewById(R.id.Tianxialistview);
		// A count no larger than the headers plus footers means the rows haven't loaded yet.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		View first = row(list, 0);
		assertEquals("城市漫步", ((TextView) first.findViewById(R.id.user_comment_nickname)).getText().toString());
		// User 3 follows user 1 back, so that row shows mutual follow.
		assertEquals("相互关注", ((TextView) first.findViewById(R.id.bt_care_friends)).getText().toString());
		assertEquals("1", text(cares, R.id.care_num));
		// onCreate 和 onResume 各取一次列表：等第二次的应答也到了，再切到粉丝
		Thread.sleep(300);
		// Runs the queued main-thread work, including the second response, before switching tabs,
		// so a late answer can't overwrite the fan list.
		shadowOf(Looper.getMainLooper()).idle();

		// 粉丝：晚报读者（未回关）和城市漫步；回关晚报读者
		click(cares, R.id.layout_funs);
		// Waits for exactly two fan rows beyond the headers and footers.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 2);
		assertEquals("2", text(cares, R.id.funs_num));
		View reader = row(list, 0);
		assertEquals("晚报读者", ((TextView) reader.findViewById(R.id.user_comment_nickname)).getText().toString());
		assertEquals("关注", ((TextView) reader.findViewById(R.id.bt_care_friends)).getText().toString());
		// Following a fan from the list must flip that row's button and add a care record from 1
		// to 2.
		reader.findViewById(R.id.bt_care_friends).performClick();
		waitFor(() -> "相互关注".equals(((TextView) row(list, 0).findViewById(R.id.bt_care_friends)).getText().toString()));
		assertTrue(follows("1", "2"));

		// 点开城市漫步的主页，取消关注
		list.performItemClick(row(list, 1), 1 + list.getHeaderViewsCount(), 0);
		// performItemClick counts headers in its positions, so the second row is at 1 plus the
		// header count; the page opened must be for uid 3.
		Intent other = shadowOf(cares).getNextStartedActivity();
		assertEquals(UserCenterOthersActivity.class.getName(), other.getComponent().getClassName());
		assertEquals("3", other.getStringExtra("uid"));
		UserCenterOthersActivity page = Robolectric.buildActivity(UserCenterOthersActivity.class, other).setup().get();
		waitFor(() -> text(page, R.id.text_care).equals("相互关注"));
		// Unfollowing from the other user's page removes the care record from 1 to 3 and drops
		// that user's fan count to 0.
		click(page, R.id.text_care);
		waitFor(() -> text(page, R.id.text_care).equals("关注"));
		assertFalse(follows("1", "3"));
		assertEquals("粉丝  0", text(page, R.id.user_fans));
	}

	@Test
	public void replyToMyCommentFromItsThread() {
		logInAsUser1();
		UserCenterActivity center = openUserCenter();
		row(center.findViewById(R.id.Tianxialistview), 0).findViewById(R.id.layout_item).performClick();
		// Clicking the comment row opens its thread; the resulting activity is obtained through
		// TestSupport.follow.
		UserCommentDetailsActivity thread = TestSupport.follow(UserCommentDetailsActivity.class);
		// 评论下面的回复按钮：回复的是这条评论本身（还没有人回复）
		((View) ReflectionHelpers.getField(thread, "user_item_bt_reply")).performClick();
		// The reply button is read by field name through reflection; its popup must address the
		// reply to user 1's own comment.
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("回复：林小北", ((TextView) popup.findViewById(R.id.reviewTitle)).getText().toString());
		((EditText) popup.findViewById(R.id.add_comment_edit)).setText("今天试坐了");
		popup.findViewById(R.id.add_comment_sure).performClick();
		TestSupport.waitForToast("回复成功");
		// The newest comment record must be the reply, with comment 7001 as its parent.
		JsonObject reply = backend.records(COMMENTS).get(backend.records(COMMENTS).size() - 1);
		assertEquals("7001", Backend.str(reply, "ParentID"));
		assertEquals("今天试坐了", Backend.str(reply, "C_Content"));
		// 点回复列表上方的评论头：不是哪条回复，不弹回复框
		PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView replies = thread.findViewById(R.id.Tianxialistview);
		// Position 0 is the comment header above the replies; the latest popup must still be the
		// same object, so no new reply box opened.
		replies.performItemClick(null, 0, 0);
		assertSame(shown, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void theLikersOfACommentOpenTheirHomepages() {
		logInAsUser1();
		// The likers screen is opened with comment 7001 as the comid extra.
		UserZanerActivity likers = Robolectric
				.buildActivity(UserZanerActivity.class, new Intent().putExtra("comid", "7001")).setup().get();
		ListView list = likers.findViewById(R.id.Tianxialistview);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// The first liker row, at the first position after the headers, must open that user's page
		// with their nickname.
		list.performItemClick(row(list, 0), list.getHeaderViewsCount(), 0);
		Intent other = shadowOf(likers).getNextStartedActivity();
		assertEquals(UserCenterOthersActivity.class.getName(), other.getComponent().getClassName());
		assertEquals("城市漫步", other.getStringExtra("nickname"));
	}

	@Test
	public void sendFeedbackFromTheRightMenu() {
		// Sets only uid, without the login flag.
		Constants.uid = "1";
		ActivityController<RightActivity> controller = TestSupport.rightActivity();
		Activity menu = controller.get();
		// The menu must show an unread feedback count of 1 once it has loaded.
		waitFor(() -> menu.findViewById(R.id.unread_find_number).getVisibility() == View.VISIBLE);
		assertEquals("1", text(menu, R.id.unread_find_number));
		click(menu, R.id.FK_textView);
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
		FeedBackActivity feedback = Robolectric.buildActivity(FeedBackActivity.class, intent).setup().get();
		ListView list = feedback.findViewById(R.id.mlist);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		// Opening the feedback screen must mark the second existing record as read.
		assertEquals("0", Backend.str(backend.records("feedback").get(1), "Unread"));

		// An empty submission is refused; the valid one then adds a third list row, clears the
		// input and stores the text.
		clickAndToast(feedback, R.id.submit_button, "请填写反馈意见");
		type(feedback, R.id.feed_back_contact, "希望增加离线下载");
		clickAndToast(feedback, R.id.submit_button, "反馈信息提交成功");
		waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("", text(feedback, R.id.feed_back_contact));
		assertEquals("希望增加离线下载", Backend.str(backend.records("feedback").get(2), "FeedbackInfor"));
		// 回到右菜单页，未读数不再显示
		controller.pause().stop().restart().start().resume();
		assertEquals(View.GONE, menu.findViewById(R.id.unread_find_number).getVisibility());
	}

	@Test
	public void theMainScreensRightMenuOpensFeedback() {
		// MainActivity has the same feedback entry under the same view id, and clicking it must
		// start FeedBackActivity.
		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		click(main, R.id.FK_textView);
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(FeedBackActivity.class.getName(), intent.getComponent().getClassName());
	}
}
