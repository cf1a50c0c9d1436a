package com.valdalia.beepme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** J1-J3, J19: the list screen, its switches and its row menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {ShadowTabHostPassThrough.class, ShadowTabSpecPassThrough.class})
public class MainListTest {

	@Test
	public void startListsBeepsAndOpensTheIntroOnFirstLaunch() {
		BeepTestSupport.startService();
		Beepme time = BeepTestSupport.newBeep("Call mum", 1, Beepme.beepmetype_repeat);
		time.setSeton("246");
		time.setBeepTime("09:30 AM");
		BeepTestSupport.save(time);
		Beepme place = BeepTestSupport.newBeep("", 0, Beepme.beepmetype_single);
		place.setBeepINOUT("o");
		BeepTestSupport.save(place);

		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		BeepTestSupport.idle();

		ListView list = (ListView) main.findViewById(R.id.list);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals(" | Call mum | Pending | Mon, Wed, Fri | 09:30 AM | on",
				BeepTestSupport.rowText(list.getAdapter().getView(0, null, list)));
		assertEquals(" | Location reminder | Pending | Beep Once | Out Beep | on",
				BeepTestSupport.rowText(list.getAdapter().getView(1, null, list)));
		assertEquals(DefaultIntro.class.getName(),
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		assertNotNull(((AdView) main.findViewById(R.id.adView)).getLastAdRequest());
		assertTrue(MainActivity.mBeepService != null && BeepService.act == main);
	}
}
