package cn.ralrotra.client1059220;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import cn.ralrotra.client1059220.api.Content;
import cn.ralrotra.client1059220.api.Model;
import cn.ralrotra.client1059220.api.URLParam;
import cn.ralrotra.client1059220.api.User;
import cn.ralrotra.client1059220.api.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ApiTest {
	Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		URLParam.LoginStr = "";
	}

	@Test
	public void registerLoginAndChangePassword() throws Exception {
		assertTrue(User.register(context, "mia", "old", "123", "m@example.com").Status.Status);
		assertFalse(User.register(context, "mia", "other", null, null).Status.Status);
		assertFalse(User.login(context, "mia", "wrong").Status.Status);
		URLParam.LoginStr = User.login(context, "mia", "old").LoginStr;

		assertFalse(User.UserPswEdit(context, "wrong", "new").Status);
		assertTrue(User.UserPswEdit(context, "old", "new").Status);
		assertFalse(User.login(context, "mia", "old").Status.Status);
		assertTrue(User.login(context, "mia", "new").Status.Status);
	}

	@Test
	public void autoRegisteredUserLogsIn() throws Exception {
		Model.AutoRegStatusInfo first = User.UserAutoReg(context);
		Model.AutoRegStatusInfo second = User.UserAutoReg(context);
		assertTrue(first.Status.Status);
		assertFalse(first.UserName.equals(second.UserName));
		assertTrue(User.login(context, second.UserName, second.PassWord).Status.Status);
	}

	@Test
	public void paramCarriesSavedLoginString() {
		context.getSharedPreferences("login", Context.MODE_PRIVATE).edit().putString("loginstr", "saved").commit();
		assertTrue(URLParam.Param(context).contains("&EncryptUserInfo=saved&"));
	}

	@Test
	public void newCheckAndNotifyFollowLastId() throws Exception {
		TestServer.write("news.txt", "3\t1\t30\tthird\n4\t2\t40\tfourth\n");
		Model.NewCheck check = Content.NewCheck(context, "2");
		assertEquals(2, check.NewCount);
		assertEquals("4", check.NewLastID);
		assertEquals("fourth", check.NewContent);
		assertEquals(2, check.ZhuiType);
		assertEquals(40, check.ZhuiID);
		check = Content.NewCheck(context, "4");
		assertEquals(0, check.NewCount);
		assertEquals("0", check.NewLastID);

		TestServer.write("notices.txt", "1\tone\n2\ttwo\n");
		assertEquals("two", Utility.Notify(context, "1").Content);
		assertFalse(Utility.Notify(context, "2").Status.Status);
	}

	@Test
	public void updateComparesVersions() throws Exception {
		TestServer.write("version.txt", "1.0.1\thttp://dl.example/app.apk\n");
		Model.UpdateInfo update = Utility.Update(context);
		assertTrue(update.Status.Status);
		assertEquals("http://dl.example/app.apk", update.URL);
		TestServer.write("version.txt", "0.10\thttp://dl.example/app.apk\n");
		assertFalse(Utility.Update(context).Status.Status);
	}

	@Test
	public void netCallBackLeadsToKnownAddresses() throws Exception {
		TestServer.write("links.txt", "home\thttp://www.example.com/\tHome page\n");
		Model.NetCallBackInfo info = Utility.NetCallBack(context, "home", 1);
		assertEquals("http://www.example.com/", info.URL);
		assertEquals("Home page", info.Des);
		assertEquals("", Utility.NetCallBack(context, "home", 0).Des);
		assertFalse(Utility.NetCallBack(context, "nowhere", 1).Status.Status);
	}

	@Test
	public void imagesScaledOrAsTheyAre() throws Exception {
		ImageIO.write(new BufferedImage(40, 20, BufferedImage.TYPE_INT_RGB), "png", new File(TestServer.start(), "images/pic.png"));
		String photo = "http://files.example/a/pic.png";
		Bitmap scaled = Utility.ImageShow(context, photo, 10);
		assertEquals(10, scaled.getWidth());
		assertEquals(5, scaled.getHeight());
		assertEquals(40, Utility.ImageShow(context, photo).getWidth());
		assertEquals(40, Utility.GetImage(context, "pic", "png").getWidth());
		assertTrue(Utility.GetImageShowURL(context, photo, 10, 4).contains("LimitHeight=4"));
		try {
			Utility.GetImage(context, "none", "png");
			throw new AssertionError("a missing image must fail");
		} catch (Exception e) {
			assertTrue(e.getMessage().startsWith("HTTP 404"));
		}
	}
}
