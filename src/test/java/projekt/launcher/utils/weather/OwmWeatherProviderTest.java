/*
 * Runs OwmWeatherProvider against a local WeatherServer. The server is started before each test,
 * its base URL is handed to the provider through a system property, and it is stopped afterwards.
 * Answer records the single callback the provider makes and lets the test thread wait on a latch,
 * since the answer arrives asynchronously. The temperature unit is set to celsius before any
 * request.
 */
package projekt.launcher.utils.weather;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.android.launcher3.LatLngValue;
import com.android.launcher3.WeatherCallback;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import projekt.launcher.App;
import projekt.launcher.R;
import weatherserver.WeatherServer;

@RunWith(RobolectricTestRunner.class)
public class OwmWeatherProviderTest {
    private WeatherServer server;
    private Context context;

    /** Waits for one answer: the temperature text and icon resource, or "error". */
    static final class Answer implements WeatherCallback {
        /**
         * Counted down once by either callback, so await returns after the first answer of either
         * kind.
         */
        final CountDownLatch done = new CountDownLatch(1);
        String text;
        int icon;

        @Override
        public void onWeatherLoaded(String temperature, Drawable drawable) {
            text = temperature;
            // Keeps the resource id the drawable was created from, so tests compare against
            // R.drawable ids rather than drawable objects.
            icon = shadowOf(drawable).getCreatedFromResId();
            done.countDown();
        }

        @Override
        public void onWeatherError() {
            text = "error";
            done.countDown();
        }

        Answer await() throws InterruptedException {
            // Waits at most ten seconds and ignores whether the latch opened. On a timeout, text
            // stays null and the following assertion fails instead of the test hanging.
            done.await(10, TimeUnit.SECONDS);
            return this;
        }
    }

    @Before
    public void startServer() throws Exception {
        server = WeatherServer.start();
        // The property key is used as it stands; its value points the provider at this test's
        // server instead of a remote one.
        System.setProperty("EncodedStrings.-8904057377312", server.baseUrl());
        context = RuntimeEnvironment.getApplication();
        // commit writes the unit synchronously, so it is in place before any provider reads it.
        App.getPrefs().edit().putString("pref_temperature_unit", "use_celsius").commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void aPlaceTheServiceDoesNotKnowGivesTheError() throws Exception {
        // far out at sea the service answers 404: the code reports it through onWeatherError
        Answer ocean = new Answer();
        // For these coordinates the server answers 404, and the provider reports it through
        // onWeatherError.
        new OwmWeatherProvider(context).refreshWeather(new LatLngValue(0, -30), ocean);
        assertEquals("error", ocean.await().text);

        // for a city, a 404 comes back without a body, which is reported the same way
        Answer atlantis = new Answer();
        new OwmWeatherProvider(context).fetchWeatherByCity("Atlantis", atlantis);
        assertEquals("error", atlantis.await().text);
    }

    @Test
    public void conditionCodesMapToTheirIconGroups() {
        OwmWeatherProvider provider = new OwmWeatherProvider(context);
        // Each pair is a condition code and the icon expected for it. For example, 211 maps to
        // storm, both 311 and 502 map to rain, and 950 falls outside every group and maps to
        // unknown.
        int[][] expected = {
                {211, R.drawable.weather_icon_storm}, {311, R.drawable.weather_icon_rain},
                {502, R.drawable.weather_icon_rain}, {601, R.drawable.weather_icon_snow},
                {701, R.drawable.weather_icon_mist}, {721, R.drawable.weather_icon_haze},
                {800, R.drawable.weather_icon_clear}, {804, R.drawable.weather_icon_clouds},
                {950, R.drawable.weather_icon_unknown}};
        for (int[] e : expected) {
            // The message carries the code, so a failure names the entry that mapped wrongly.
            assertEquals("code " + e[0], e[1], shadowOf(provider.getWeatherIcon(e[0])).getCreatedFromResId());
        }
    }
}
