package cn.ralrotra.client1059220;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.ralrotra.client1059220.api.Model;
import cn.ralrotra.client1059220.api.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Proxy;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityGroupTest {
	@Before
	public void setUp() throws Exception {
		// Robolectric's SDK-sandbox check fails for embedded activities: turn its flag off.
		Class<?> flags = Class.forName("com.android.sdksandbox.flags.FeatureFlags");
		ReflectionHelpers.setStaticField(Class.forName("com.android.sdksandbox.flags.Flags"), "FEATURE_FLAGS",
				Proxy.newProxyInstance(flags.getClassLoader(), new Class<?>[] { flags }, (p, m, a) -> false));
		TestServer.start();
	}

	static Model.ActionItem action(int id, String name, boolean isDefault, String url) {
		Model.ActionItem item = new Model.ActionItem();
		item.ActionID = id;
		item.ActionName = name;
		item.DefaultAction = isDefault;
		item.ActionURL = url;
		return item;
	}

	static int color(View view) {
		return ((ColorDrawable) view.getBackground()).getColor();
	}

	@Test
	public void embedsDefaultTabAndStartsLinkOnItsOwn() {
		Model.ZIDInfo zid = new Model.ZIDInfo();
		zid.ZName = "Zone";
		zid.ActionItems.add(action(5, "Web", false, "http://www.example.com/"));
		zid.ActionItems.add(action(0, "Account", true, ""));
		ContentActivityGroup group = Robolectric.buildActivity(ContentActivityGroup.class,
				new Intent().putExtra("zidinfo", zid)).setup().get();
		GridView grid = (GridView) group.findViewById(R.id.TopBar);

		assertEquals(2, grid.getChildCount());
		assertEquals("Account", ((TextView) grid.getChildAt(1).findViewById(R.id.tabtext)).getText().toString());
		assertEquals(group.getResources().getColor(R.color.navitempressColor), color(grid.getChildAt(1)));
		assertEquals(group.getResources().getColor(R.color.navitemunpressColor), color(grid.getChildAt(0)));
		assertTrue(group.getLocalActivityManager().getActivity("subActivity1") instanceof ChangeUsernameActivity);
		assertEquals(1, group.container.getChildCount());
		assertEquals(60, grid.getRequestedColumnWidth());

		grid.getChildAt(0).performClick();
		Intent started = shadowOf(group).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, started.getAction());
		assertEquals("http://www.example.com/", started.getDataString());
		assertEquals(10239, started.getFlags());
	}

	@Test
	@Config(qualifiers = "w800dp-h600dp")
	public void mitemTabShowsItsImageOnWideScreen() throws Exception {
		ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", new File(TestServer.start(), "images/tab.png"));
		Model.MItem mitem = new Model.MItem();
		mitem.Title = "Menu";
		Model.ActionItem item = action(0, "Account", false, "");
		item.IMG = Utility.GetImageShowURL(RuntimeEnvironment.getApplication(), "tab", "png");
		mitem.ActionItems.add(item);
		ContentActivityGroup group = Robolectric.buildActivity(ContentActivityGroup.class,
				new Intent().putExtra("mitem", mitem)).setup().get();
		GridView grid = (GridView) group.findViewById(R.id.TopBar);
		assertEquals(120, grid.getRequestedColumnWidth());

		TestServer.waitFor(() -> {
			ImageView icon = (ImageView) grid.getChildAt(0).findViewById(R.id.tabicon);
			return icon.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 7;
		});
		assertTrue(group.getLocalActivityManager().getActivity("subActivity0") instanceof ChangeUsernameActivity);
	}
}
