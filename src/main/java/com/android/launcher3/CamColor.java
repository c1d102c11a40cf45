/*
 * Converts colors between ARGB ints and CAM16 coordinates plus their CAM16-UCS positions. fromInt
 * linearizes the sRGB channels, maps them to XYZ and then to cone responses, applies
 * viewing-condition adaptation and nonlinear compression, and then derives hue, lightness J,
 * chroma and the UCS values J*, a* and b*. fromJch computes the same UCS values directly from J,
 * chroma and hue. toInt runs the forward model backward to XYZ, and ColorUtils turns that into an
 * int. fromInt and fromJch always use ViewingConditions.DEFAULT, while toInt takes the viewing
 * conditions as a parameter, so a round trip matches only when DEFAULT is passed.
 */
package com.android.launcher3;

import android.graphics.Color;
import androidx.core.graphics.ColorUtils;

/**
 * Color appearance model from CAM16.
 *
 * CAM16 is a color appearance model. Colors are not just defined by their hex code, but rather, a
 * hex code and viewing conditions.
 *
 * <p>CAM16 instances also have coordinates in the CAM16-UCS color space. Coordinates in this color
 * space can be used to measure distance between colors.
 */
public final class CamColor {
    /** Hue in CAM16 */
    public final float hue;
    /** Chroma in CAM16 */
    public final float chroma;
    /** Lightness in CAM16 */
    public final float j;
    /** Lightness coordinate in CAM16-UCS */
    public final float jstar;
    /** a* coordinate in CAM16-UCS */
    public final float astar;
    /** b* coordinate in CAM16-UCS */
    public final float bstar;

    /**
     * Stores the values as given, with no check that jstar, astar and bstar agree with hue, chroma
     * and j.
     */
    public CamColor(float hue, float chroma, float j, float jstar, float astar, float bstar) {
        this.hue = hue;
        this.chroma = chroma;
        this.j = j;
        this.jstar = jstar;
        this.astar = astar;
        this.bstar = bstar;
    }

    /** Creates a color from CAM16 lightness, chroma and hue under the default viewing conditions. */
    public static CamColor fromJch(float j, float chroma, float hue) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        float c = viewingConditions.c;
        float alpha = chroma / (float) Math.sqrt(j / 100.0);
        // Colorfulness M is chroma scaled by the viewing conditions' fLRoot; the UCS radius below
        // is based on it.
        float mstar = viewingConditions.fLRoot * chroma;
        // Saturation is computed but not kept
        Math.sqrt(alpha * c / (viewingConditions.aw + 4.0f));
        // Maps J to J* with 1.7J/(1+0.007J); J=100 gives 170/1.7=100 and J=50 gives 85/1.35≈62.96,
        // so the midtones are stretched while the end points stay fixed.
        float jstar = 1.7f * j / (0.007f * j + 1.0f);
        float zstar = (float) Math.log(mstar * 0.0228 + 1.0);
        double hueRadians = (float) Math.PI * hue / 180.0f;
        float camastar = (43.85965f * zstar * (float) Math.cos(hueRadians));
        float cambstar = (43.85965f * zstar * (float) Math.sin(hueRadians));
        return new CamColor(hue, chroma, j, jstar, camastar, cambstar);
    }

    public static CamColor fromInt(int argb) {
        ViewingConditions viewingConditions = ViewingConditions.DEFAULT;
        float redL = ColorMatrices.linearized(Color.red(argb));
        float greenL = ColorMatrices.linearized(Color.green(argb));
        float blueL = ColorMatrices.linearized(Color.blue(argb));
        // Each of x, y and z is the dot product of the linear RGB triple with one row of rgbToXyz.
        float x = ColorMatrices.rgbToXyz[0][0] * redL
                + ColorMatrices.rgbToXyz[0][1] * greenL
                + ColorMatrices.rgbToXyz[0][2] * blueL;
        float y = ColorMatrices.rgbToXyz[1][0] * redL
                + ColorMatrices.rgbToXyz[1][1] * greenL
                + ColorMatrices.rgbToXyz[1][2] * blueL;
        float z = redL * ColorMatrices.rgbToXyz[2][0]
                + greenL * ColorMatrices.rgbToXyz[2][1]
                + blueL * ColorMatrices.rgbToXyz[2][2];

        float[] rgbC = new float[3];

        rgbC[0] = x * ColorMatrices.xyzToCone[0][0] + y * ColorMatrices.xyzToCone[0][1]
                + z * ColorMatrices.xyzToCone[0][2];
        rgbC[1] = x * ColorMatrices.xyzToCone[1][0] + y * ColorMatrices.xyzToCone[1][1]
                + z * ColorMatrices.xyzToCone[1][2];
        rgbC[2] = x * ColorMatrices.xyzToCone[2][0] + y * ColorMatrices.xyzToCone[2][1]
                + z * ColorMatrices.xyzToCone[2][2];

        float rD = viewingConditions.rgbD[0] * rgbC[0];
        float gD = viewingConditions.rgbD[1] * rgbC[1];
        float bD = viewingConditions.rgbD[2] * rgbC[2];

        // The compression takes the absolute value first because a negative base raised to 0.42
        // would give NaN; the sign is put back below.
        float rAF = (float) Math.pow(Math.abs(rD) * viewingConditions.fl / 100., 0.42);
        float gAF = (float) Math.pow(Math.abs(gD) * viewingConditions.fl / 100., 0.42);
        float bAF = (float) Math.pow(Math.abs(bD) * viewingConditions.fl / 100., 0.42);

        // 400F/(F+27.13) is 0 at F=0 and approaches ±400 as F grows; for example F=27.13 gives
        // 200.
        float rA = Math.signum(rD) * 400 * rAF / (rAF + 27.13f);
        float gA = Math.signum(gD) * 400 * gAF / (gAF + 27.13f);
        float bA = Math.signum(bD) * 400 * bAF / (bAF + 27.13f);

        // Opponent signals: a contrasts red with green, and b contrasts yellow with blue.
        float a = (float) (11.0 * rA - 12.0 * gA + bA) / 11.0f;
        float b = (float) (rA + gA - 2.0 * bA) / 9.0f;
        // atan2 returns degrees in (-180,180], and the branch below moves negative results into
        // [0,360); for example -90 becomes 270.
        float hue = (float) Math.atan2(b, a) * 180 / (float) Math.PI;
        if (hue < 0.000000) {
            hue = 360.000000f + hue;
        } else if (hue >= 360.000000) {
            hue = hue - 360.000000f;
        }

        float hueRadians = hue * (float) Math.PI / 180.0f;

        // The achromatic response A is a weighted sum of the adapted channels, and J is A relative
        // to the white's aw, raised to c·z.
        float ac = (rA * 40.0f + gA * 20.0f + bA) / 20.0f;
        float j = 100.0f * (float) Math.pow(ac * viewingConditions.nbb / viewingConditions.aw,
                viewingConditions.c * viewingConditions.z);

        float huePrime = (hue < 20.14) ? hue + 360 : hue;
        // Eccentricity is 0.25·(cos(h+2 rad)+3.8), so it always lies between 0.7 and 1.2 whatever
        // the hue.
        float eHue = (float) 0.25 * (float) (Math.cos(huePrime * Math.PI / 180 + 2) + 3.8);
        float p1 = 3846.1538f * eHue * viewingConditions.nc * viewingConditions.ncb;
        float t = (p1 * (float) Math.sqrt(a * a + b * b))
                / ((rA * 20.0f + gA * 20.0f + 21.0f * bA) / 20.0f + 0.305f);
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, viewingConditions.n), 0.73);
        t = (float) Math.pow(t, 0.9) * alpha;
        // C = t^0.9·alpha·sqrt(J/100), so black (J=0) always gets chroma 0.
        float c = t * (float) Math.sqrt(j / 100.0);
        float m = c * viewingConditions.fLRoot;
        // Saturation is computed but not kept
        Math.sqrt(t * viewingConditions.c / (viewingConditions.aw + 4.0f));
        // Uses the same formulas as fromJch, so the same J, chroma and hue give the same J*, a*
        // and b* either way.
        float jstar = 1.7f * j / (0.007f * j + 1.0f);
        float zstar = (float) Math.log(m * 0.0228f + 1);
        float camastar = 43.85965f * zstar * (float) Math.cos(hueRadians);
        float cambstar = 43.85965f * zstar * (float) Math.sin(hueRadians);
        return new CamColor(hue, c, j, jstar, camastar, cambstar);
    }

    /** Converts this color to an ARGB int under the given viewing conditions. */
    public final int toInt(ViewingConditions viewingConditions) {
        // The guard avoids dividing by sqrt(0) when j is 0; zero chroma or lightness gives t=0.
        float alpha =
                (chroma == 0.0 || j == 0.0) ? 0.0f : chroma / (float) Math.sqrt(j / 100.0);

        // Undoes t^0.9·alpha from the forward path: t = (alpha/factor)^(1/0.9).
        float t =
                (float)
                        Math.pow(
                                alpha / Math.pow(1.64 - Math.pow(0.29, viewingConditions.n), 0.73),
                                1.0 / 0.9);
        float hRad = hue * (float) Math.PI / 180.0f;

        float eHue = 0.25f * (float) (Math.cos(2.0 + hRad) + 3.8);
        // Undoes the forward J formula: A = aw·(J/100)^(1/(c·z)).
        float ac = viewingConditions.aw
                * (float) Math.pow(j / 100.0, 1.0 / viewingConditions.c / viewingConditions.z);
        float p1 = eHue * 3846.1538f * viewingConditions.nc * viewingConditions.ncb;

        float p2 = (ac / viewingConditions.nbb);

        float hSin = (float) Math.sin(hRad);
        float hCos = (float) Math.cos(hRad);

        // gamma is the magnitude of (a,b); when t=0 it is 0, so a=b=0 and all three channels equal
        // 460·p2/1403, which is a neutral color.
        float gamma = 23.0f * (p2 + 0.305f) * t / (23.0f * p1 + 11 * t * hCos + 108.0f * t * hSin);
        float a = gamma * hCos;
        float b = gamma * hSin;
        // Recovers the adapted channel responses from p2, a and b through a fixed linear
        // combination.
        float rA = (460.0f * p2 + 451.0f * a + 288.0f * b) / 1403.0f;
        float gA = (460.0f * p2 - 891.0f * a - 261.0f * b) / 1403.0f;
        float bA = (460.0f * p2 - 220.0f * a - 6300.0f * b) / 1403.0f;

        // Undoes 400F/(F+27.13) with F = 27.13|x|/(400−|x|); for example |x|=200 gives 27.13. The
        // max with 0 stops a negative base when |x| exceeds 400.
        float rCBase = (float) Math.max(0, (27.13 * Math.abs(rA)) / (400.0 - Math.abs(rA)));
        float rC = Math.signum(rA) * (100.0f / viewingConditions.fl) * (float)
                Math.pow(rCBase, 1.0 / 0.42);
        float gCBase = (float) Math.max(0, (27.13 * Math.abs(gA)) / (400.0 - Math.abs(gA)));
        float gC = Math.signum(gA) * (100.0f / viewingConditions.fl) * (float)
                Math.pow(gCBase, 1.0 / 0.42);
        float bCBase = (float) Math.max(0, (27.13 * Math.abs(bA)) / (400.0 - Math.abs(bA)));
        float bC = Math.signum(bA) * (100.0f / viewingConditions.fl) * (float)
                Math.pow(bCBase, 1.0 / 0.42);
        // Dividing by rgbD undoes the per-channel adaptation factors that fromInt multiplies by.
        float rF = rC / viewingConditions.rgbD[0];
        float gF = gC / viewingConditions.rgbD[1];
        float bF = bC / viewingConditions.rgbD[2];

        float x = ColorMatrices.coneToXyz[0][0] * rF + ColorMatrices.coneToXyz[0][1] * gF
                + ColorMatrices.coneToXyz[0][2] * bF;
        float y = ColorMatrices.coneToXyz[1][0] * rF + ColorMatrices.coneToXyz[1][1] * gF
                + ColorMatrices.coneToXyz[1][2] * bF;
        float z = rF * ColorMatrices.coneToXyz[2][0] + gF * ColorMatrices.coneToXyz[2][1]
                + bF * ColorMatrices.coneToXyz[2][2];

        return ColorUtils.XYZToColor(x, y, z);
    }
}
