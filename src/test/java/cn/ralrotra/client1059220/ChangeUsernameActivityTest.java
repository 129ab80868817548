package cn.ralrotra.client1059220;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.EditText;

import cn.ralrotra.client1059220.api.URLParam;
import cn.ralrotra.client1059220.api.User;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChangeUsernameActivityTest {
	ChangeUsernameActivity activity;
	SharedPreferences login;

	@Before
	public void setUp() throws Exception {
		TestServer.start();
		URLParam.LoginStr = "";
		activity = Robolectric.setupActivity(ChangeUsernameActivity.class);
		login = activity.getSharedPreferences("login", Context.MODE_PRIVATE);
	}

	/** Registers and logs in the way the app's login step does, keeping the login string saved. */
	void loggedIn(String name, String password) throws Exception {
		User.register(activity, name, password, null, null);
		login.edit().putString("loginstr", User.login(activity, name, password).LoginStr).commit();
	}

	void rename(String password, String newName) {
		((EditText) activity.findViewById(R.id.cpwd)).setText(password);
		((EditText) activity.findViewById(R.id.newname)).setText(newName);
		activity.findViewById(R.id.mnameconfirm).performClick();
	}

	@Test
	public void renamesAccount() throws Exception {
		loggedIn("ann", "secret");
		rename("secret", "anna");
		TestServer.waitFor(() -> activity.isFinishing() && ShadowToast.getTextOfLatestToast() != null);
		assertEquals("User name changed", ShadowToast.getTextOfLatestToast());
		assertEquals("anna", login.getString("username", null));
		assertEquals(URLParam.LoginStr, login.getString("loginstr", null));
		assertTrue(User.login(activity, "anna", "secret").Status.Status);
		assertFalse(User.login(activity, "ann", "secret").Status.Status);
	}

	@Test
	public void wrongPasswordKeepsScreenOpen() throws Exception {
		loggedIn("ben", "secret");
		rename("guess", "benny");
		TestServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
		assertNull(login.getString("username", null));
		assertFalse(activity.isFinishing());
	}
}
