/*
 * Checks under Robolectric that the app's generated resource ids agree with its packaged
 * resources. The manifest's label, icon, banner, theme and meta-data must point at the expected
 * ids. Each id in three R tables must map back to its own type and entry name. Strings, ad
 * attributes, theme flags and drawables must resolve. Every test reads from one Application and
 * its Resources.
 */
package com.symeno.zig.sharko;

import static org.junit.Assert.*;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import java.lang.reflect.Field;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final Resources res = app.getResources();

	@Test
	public void appIdentityComesFromTheManifest() throws Exception {
		ApplicationInfo info = app.getPackageManager().getApplicationInfo(app.getPackageName(), PackageManager.GET_META_DATA);
		assertEquals(R.string.app_name, info.labelRes);
		assertEquals(R.drawable.app_icon, info.icon);
		assertEquals(R.drawable.app_banner, info.banner);
		assertEquals(R.style.UnityThemeSelector, info.theme);
		// The meta-data holds a value rather than an id, so it is compared with the integer
		// resource's value.
		assertEquals(res.getInteger(R.integer.google_play_services_version), info.metaData.getInt("com.google.android.gms.version"));
	}

	@Test
	public void everyIdNamesItsOwnResource() throws Exception {
		for (Class<?> table : new Class<?>[] {R.class, com.zenbevio.purchasing.R.class, com.zenbevio.purchasing.googleplay.R.class}) {
			for (Class<?> type : table.getClasses()) {
				// Styleable fields hold attribute arrays and indices, not resource ids, so
				// resolving their type names would not apply.
				if (type.getSimpleName().equals("styleable")) continue;
				for (Field field : type.getFields()) {
					// Resource fields are static, so a null instance reads them.
					int id = field.getInt(null);
					assertEquals(field.toString(), type.getSimpleName(), res.getResourceTypeName(id));
					// Entry names may contain dots where field names have underscores, e.g. entry
					// Theme.IAPTheme becomes field Theme_IAPTheme.
					assertEquals(field.toString(), field.getName(), res.getResourceEntryName(id).replace('.', '_'));
				}
			}
		}
	}

	@Test
	public void textsResolve() {
		assertEquals("s1", res.getString(R.string.s1));
		assertEquals("s6", res.getString(R.string.s6));
		String name = res.getString(R.string.app_name);
		// The app name fills the placeholder, so the formatted text must start with it.
		assertTrue(res.getString(R.string.common_google_play_services_unknown_issue, name).startsWith(name + " is having trouble"));
	}

	@Test
	public void adAttributesReadAtTheirIndices() {
		AttributeSet set = Robolectric.buildAttributeSet().addAttribute(R.attr.adSize, "BANNER").addAttribute(R.attr.adUnitId, "unit-1").build();
		TypedArray a = app.obtainStyledAttributes(set, R.styleable.AdsAttrs);
		assertEquals("BANNER", a.getString(R.styleable.AdsAttrs_adSize));
		// Only adSize and adUnitId are set, so the adSizes slot reads null.
		assertNull(a.getString(R.styleable.AdsAttrs_adSizes));
		assertEquals("unit-1", a.getString(R.styleable.AdsAttrs_adUnitId));
	}

	@Test
	public void themesApplyAndDrawablesLoad() {
		assertTrue(flag(R.style.Theme_IAPTheme, android.R.attr.windowIsTranslucent));
		assertTrue(flag(R.style.UnityThemeSelector, android.R.attr.windowFullscreen));
		assertNotNull(res.getDrawable(R.drawable.app_icon, null));
		assertNotNull(res.getDrawable(R.drawable.app_banner, null));
	}

	private boolean flag(int style, int attr) {
		Resources.Theme theme = res.newTheme();
		theme.applyStyle(style, true);
		// Index 0 is the only requested attribute, and false comes back when the theme leaves it
		// unset.
		return theme.obtainStyledAttributes(new int[] {attr}).getBoolean(0, false);
	}
}
