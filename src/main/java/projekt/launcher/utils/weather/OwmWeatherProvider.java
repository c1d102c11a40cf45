/*
 * Supplies the launcher with a temperature text and a condition icon, fetched from a remote
 * weather endpoint through Retrofit and cached in a private SharedPreferences file. refreshWeather
 * is the entry point for coordinates: it serves cached values when they are under ten minutes old
 * and the coordinates are unchanged, and otherwise calls fetchWeather, while fetchWeatherByCity
 * queries by city name. Both fetch paths commit the update time, temperature and condition code
 * through the static save helpers, then read the getters and pass the formatted text and the
 * getWeatherIcon result to the WeatherCallback. The preferences object is created lazily on first
 * use and shared by all these methods.
 */
package projekt.launcher.utils.weather;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;

import retrofit2.Response;
import kotlin.jvm.internal.Lambda;
import retrofit2.Retrofit;
import com.android.launcher3.WeatherResponse;
import kotlin.jvm.functions.Function0;
import retrofit2.http.GET;
import com.android.launcher3.WeatherCallback;
import retrofit2.converter.gson.GsonConverterFactory;
import com.android.launcher3.LatLngValue;
import retrofit2.http.Query;
import retrofit2.Callback;
import retrofit2.Call;
import com.android.launcher3.WeatherProvider;
import com.android.launcher3.Helpers;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Lazy;
import kotlin.LazyKt;
import com.android.launcher3.EncodedStrings;

public final class OwmWeatherProvider implements WeatherProvider {

    public final Context context;
    /**
     * Built once in the constructor; each fetch creates a fresh WeatherApi proxy from it.
     */
    public final Retrofit retrofit;

    /**
     * Sent as the appid query parameter on every request.
     */
    public static final String apiKey;

    static {
        EncodedStrings.decode(-10549029851680L);
        EncodedStrings.decode(-10630634230304L);
        EncodedStrings.decode(-10647814099488L);
        EncodedStrings.decode(-10669288935968L);
        EncodedStrings.decode(-10712238608928L);
        EncodedStrings.decode(-10750893314592L);
        EncodedStrings.decode(-10793842987552L);
        EncodedStrings.decode(-10879742333472L);
        apiKey = EncodedStrings.decode(-10961346712096L);
    }

    /**
     * Holds a Kotlin Lazy that opens the preferences file on the first getPreferences call, so
     * constructing the provider does not touch storage.
     */
    public final Lazy preferencesLazy;

    public final SharedPreferences getPreferences() {
        return (SharedPreferences) preferencesLazy.getValue();
    }

    /**
     * Both methods hit the same path and differ only in their query parameters: one looks up by
     * latitude and longitude, the other by a city name.
     */
    public interface WeatherApi {
        @GET("/data/2.5/weather?")
        Call<WeatherResponse> getWeatherByCoordinates(
                @Query("lat") double lat,
                @Query("lon") double lon,
                @Query("appid") String apiKey);

        @GET("/data/2.5/weather?")
        Call<WeatherResponse> getWeatherByCity(
                @Query("q") String city,
                @Query("appid") String apiKey);
    }

    /**
     * Temperatures are kept as the raw long bits of a double, since SharedPreferences has no
     * double type. When the key is absent the default 0L decodes to 0.0, so presence is checked
     * separately to return null instead of a false zero.
     */
    public final Double getTemperature() {
        double temp = Double.longBitsToDouble(this.getPreferences().getLong(EncodedStrings.decode(-9664266588704L), 0L));
        return this.getPreferences().contains(EncodedStrings.decode(-9750165934624L)) ? temp : null;
    }

    /**
     * Returns null rather than the default 0 when nothing is stored, so callers can tell an empty
     * cache from a real code.
     */
    public final Integer getWeatherCode() {
        int code = this.getPreferences().getInt(EncodedStrings.decode(-9990684103200L), 0);
        return this.getPreferences().contains(EncodedStrings.decode(-10072288481824L)) ? code : null;
    }

    /**
     * Picks an icon by the hundreds group of the code, using integer division. For example 721
     * gives group 7 and icon 5, while 741 is also group 7 but gives icon 4; 800 gives icon 2 and
     * 803 gives icon 3. Groups 3 and 5 share icon 7, and any other group, such as 4, 0 or a
     * negative code, falls to icon 1.
     */
    public final Drawable getWeatherIcon(int weatherCode) {
        switch (weatherCode / 100) {
            case 2:
                return Helpers.weatherHelper.getIcon(this.context, 9);
            case 3:
                return Helpers.weatherHelper.getIcon(this.context, 7);
            case 5:
                return Helpers.weatherHelper.getIcon(this.context, 7);
            case 6:
                return Helpers.weatherHelper.getIcon(this.context, 8);
            case 7:
                if (weatherCode == 721) {
                    return Helpers.weatherHelper.getIcon(this.context, 5);
                } else {
                    return Helpers.weatherHelper.getIcon(this.context, 4);
                }
            case 8:
                if (weatherCode == 800) {
                    return Helpers.weatherHelper.getIcon(this.context, 2);
                } else {
                    return Helpers.weatherHelper.getIcon(this.context, 3);
                }
            default:
                return Helpers.weatherHelper.getIcon(this.context, 1);
        }
    }

    /**
     * Enqueues the request and returns at once; the outcome reaches the callback later through
     * Retrofit's asynchronous delivery. On a body it stores the city and removes two other entries
     * in one commit before the shared save helpers run.
     */
    public final void fetchWeatherByCity(String city, WeatherCallback callback) {
        WeatherApi api = retrofit.create(WeatherApi.class);
        Call call = api.getWeatherByCity(city, apiKey);
        Callback responseCallback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                WeatherResponse weatherResponse = (WeatherResponse) response.body();
                // Success status is not checked here; any response with a body is saved. With no
                // body, as with an error status, the error callback is invoked.
                if (weatherResponse != null) {
                    SharedPreferences.Editor editor = OwmWeatherProvider.this.getPreferences().edit();
                    editor.putString(EncodedStrings.decode(-9264834630176L), city);
                    editor.remove(EncodedStrings.decode(-9307784303136L));
                    editor.remove(EncodedStrings.decode(-9346439008800L));
                    editor.commit();
                    // Each save helper commits on its own, so the update time, temperature and
                    // code are written in three separate synchronous commits before the getters
                    // below are read.
                    saveUpdateTime(OwmWeatherProvider.this, System.currentTimeMillis());
                    saveTemperature(OwmWeatherProvider.this, weatherResponse.getMain().getTemp());
                    // Only the first entry of the weather list is used; an empty list makes get(0)
                    // throw.
                    saveWeatherCode(OwmWeatherProvider.this, weatherResponse.getWeather().get(0).getId());
                    Double temperature = OwmWeatherProvider.this.getTemperature();
                    // checkNotNull throws a NullPointerException if the getter returned null.
                    Intrinsics.checkNotNull(temperature);
                    String text = Helpers.weatherHelper.formatTemperature(OwmWeatherProvider.this.context, temperature);
                    Integer weatherCode = OwmWeatherProvider.this.getWeatherCode();
                    Intrinsics.checkNotNull(weatherCode);
                    callback.onWeatherLoaded(text, OwmWeatherProvider.this.getWeatherIcon(weatherCode));
                } else {
                    callback.onWeatherError();
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                callback.onWeatherError();
            }
        };
        call.enqueue(responseCallback);
    }

    /**
     * Builds the Retrofit client with a Gson converter so JSON bodies map to WeatherResponse, and
     * defers opening the preferences file to the lazy loader.
     */
    public OwmWeatherProvider(Context context) {
        super();
        // Throws at once if context is null, before any field is set.
        Intrinsics.checkNotNullParameter(context, EncodedStrings.decode(-8869697638944L));
        this.context = context;
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(EncodedStrings.decode(-8904057377312L));
        GsonConverterFactory factory = GsonConverterFactory.create();
        builder.addConverterFactory(factory);
        retrofit = builder.build();
        // A zero-argument Kotlin lambda class whose invoke opens the private preferences file; the
        // Lazy runs it at most once.
        final class PreferencesLoader extends Lambda implements Function0 {
            public PreferencesLoader() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return OwmWeatherProvider.this.context.getSharedPreferences(EncodedStrings.decode(-8852517769760L), Context.MODE_PRIVATE);
            }
        }
        PreferencesLoader loader = new PreferencesLoader();
        preferencesLazy = LazyKt.lazy(loader);
    }

    /**
     * Stores the raw bits of the double; a null temperature stores 0L, which decodes back to 0.0
     * rather than removing the entry.
     */
    public static final void saveTemperature(OwmWeatherProvider provider, Double temp) {
        SharedPreferences prefs = provider.getPreferences();
        Intrinsics.checkNotNullExpressionValue(prefs, EncodedStrings.decode(-9836065280544L));
        SharedPreferences.Editor editor = prefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, EncodedStrings.decode(-9874719986208L));
        editor.putLong(EncodedStrings.decode(-9904784757280L), temp != null ? Double.doubleToRawLongBits(temp.doubleValue()) : 0L);
        editor.commit();
    }

    /**
     * Unlike saveTemperature, a null code removes the entry instead of storing a value.
     */
    public static final void saveWeatherCode(OwmWeatherProvider provider, Integer code) {
        SharedPreferences prefs = provider.getPreferences();
        Intrinsics.checkNotNullExpressionValue(prefs, EncodedStrings.decode(-10153892860448L));
        SharedPreferences.Editor editor = prefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, EncodedStrings.decode(-10192547566112L));
        if (code != null) {
            editor.putInt(EncodedStrings.decode(-10222612337184L), code);
        } else {
            editor.remove(EncodedStrings.decode(-10304216715808L));
        }
        editor.commit();
    }

    /**
     * Stores the time in epoch milliseconds exactly as passed; both fetch paths pass
     * System.currentTimeMillis().
     */
    public static final void saveUpdateTime(OwmWeatherProvider provider, long time) {
        SharedPreferences prefs = provider.getPreferences();
        Intrinsics.checkNotNullExpressionValue(prefs, EncodedStrings.decode(-9058676199968L));
        SharedPreferences.Editor editor = prefs.edit();
        Intrinsics.checkNotNullExpressionValue(editor, EncodedStrings.decode(-9097330905632L));
        editor.putLong(EncodedStrings.decode(-9127395676704L), time);
        editor.commit();
    }

    /**
     * Answers synchronously from the cache when it can; otherwise it starts a network fetch whose
     * result arrives later through the same callback.
     */
    public final void refreshWeather(LatLngValue coords, WeatherCallback callback) {
        EncodedStrings.decode(-10463130505760L);
        Intrinsics.checkNotNullParameter(callback, EncodedStrings.decode(-10510375146016L));
        // Stale means more than 600000 ms, ten minutes. With no stored time the default 0 makes
        // the difference the whole clock value, so a first call counts as stale.
        boolean timePassed = System.currentTimeMillis() - this.getPreferences().getLong(EncodedStrings.decode(-9037201363488L), 0L) > 600000L;
        // Saved coordinates are rebuilt from stored long bits; missing entries decode to 0.0,
        // giving (0.0, 0.0).
        LatLngValue savedCoords = new LatLngValue(Double.longBitsToDouble(this.getPreferences().getLong(EncodedStrings.decode(-9389388681760L), 0L)), Double.longBitsToDouble(this.getPreferences().getLong(EncodedStrings.decode(-9428043387424L), 0L)));
        // Intrinsics.areEqual is null-safe and otherwise defers to LatLngValue.equals, so any
        // difference under that equality forces a fetch.
        boolean locationChanged = !Intrinsics.areEqual(coords, savedCoords);
        // All four conditions must hold to use the cache: fresh, same place, and both temperature
        // and code present. Missing either value forces a fetch even within the ten minutes.
        if (!timePassed && !locationChanged && this.getTemperature() != null && this.getWeatherCode() != null) {
            Double temperature = this.getTemperature();
            Intrinsics.checkNotNull(temperature);
            String text = Helpers.weatherHelper.formatTemperature(this.context, temperature);
            Integer weatherCode = this.getWeatherCode();
            Intrinsics.checkNotNull(weatherCode);
            Drawable icon = this.getWeatherIcon(weatherCode);
            callback.onWeatherLoaded(text, icon);
        } else {
            this.fetchWeather(coords, callback);
        }
    }

    /**
     * Unlike the city lookup, the cache is updated here only when the HTTP status is successful
     * and a body is present.
     */
    public final void fetchWeather(LatLngValue coords, WeatherCallback callback) {
        WeatherApi api = retrofit.create(WeatherApi.class);
        Call call = api.getWeatherByCoordinates(coords.getLat(), coords.getLon(), apiKey);
        Callback responseCallback = new Callback() {
            @Override
            public void onResponse(Call call, Response response) {
                if (response.isSuccessful()) {
                    WeatherResponse weatherResponse = (WeatherResponse) response.body();
                    if (weatherResponse != null) {
                        SharedPreferences prefs = OwmWeatherProvider.this.getPreferences();
                        Intrinsics.checkNotNullExpressionValue(prefs, EncodedStrings.decode(-9470993060384L));
                        SharedPreferences.Editor editor = prefs.edit();
                        Intrinsics.checkNotNullExpressionValue(editor, EncodedStrings.decode(-9509647766048L));
                        // Latitude and longitude are stored as raw long bits of the doubles, the
                        // same encoding refreshWeather decodes when it rebuilds the saved
                        // coordinates.
                        editor.putLong(EncodedStrings.decode(-9539712537120L), Double.doubleToRawLongBits(coords.getLat()));
                        editor.putLong(EncodedStrings.decode(-9578367242784L), Double.doubleToRawLongBits(coords.getLon()));
                        editor.remove(EncodedStrings.decode(-9621316915744L));
                        editor.commit();
                        saveUpdateTime(OwmWeatherProvider.this, System.currentTimeMillis());
                        saveTemperature(OwmWeatherProvider.this, weatherResponse.getMain().getTemp());
                        saveWeatherCode(OwmWeatherProvider.this, weatherResponse.getWeather().get(0).getId());
                        Double temperature = OwmWeatherProvider.this.getTemperature();
                        Intrinsics.checkNotNull(temperature);
                        String text = Helpers.weatherHelper.formatTemperature(OwmWeatherProvider.this.context, temperature);
                        Integer weatherCode = OwmWeatherProvider.this.getWeatherCode();
                        Intrinsics.checkNotNull(weatherCode);
                        callback.onWeatherLoaded(text, OwmWeatherProvider.this.getWeatherIcon(weatherCode));
                    }
                } else {
                    // A non-success status is routed to onFailure with an exception carrying the
                    // status code and body, so both kinds of failure end in onWeatherError; the
                    // exception itself is not passed to the callback.
                    this.onFailure(call, new Exception(EncodedStrings.decode(-8517510320672L) + response.raw().code() + " " + response.body()));
                }
            }

            @Override
            public void onFailure(Call call, Throwable throwable) {
                callback.onWeatherError();
            }
        };
        // enqueue returns immediately, so none of the preference writes above have happened when
        // fetchWeather returns.
        call.enqueue(responseCallback);
    }
}
