/*
 * Shows a full-screen intro screen. onCreate inflates the layout, checks each view it looks up,
 * builds the binding and plays a Lottie welcome animation. The animation listener swaps the
 * animated icon for the welcome screen and fades the three descriptions in at staggered speeds. It
 * then posts a TaskRunnable on the animation view two seconds later. The listener reads the
 * binding field, so the binding must exist before the animation starts, and a missing view aborts
 * onCreate with an exception naming it. Back presses are swallowed.
 */
package projekt.launcher.activities;

import android.animation.Animator;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.android.launcher3.ActivityIntroBinding;
import androidx.appcompat.app.AppCompatActivity;
import com.android.launcher3.TaskRunnable;
import androidx.viewbinding.ViewBindings;
import projekt.launcher.R;

public final class IntroActivity extends AppCompatActivity {
    public static final int DEFAULT_INDEX = 0;

    /**
     * Set only when every lookup in onCreate succeeds; it stays null otherwise, which triggers the
     * exception after the lookup block.
     */
    public ActivityIntroBinding binding;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();

        // OR-ing into the current visibility keeps flags already set while laying content out
        // behind the bars and hiding both status and navigation bars. IMMERSIVE keeps the
        // navigation bar hidden until the user swipes from the edge.
        window.getDecorView().setSystemUiVisibility(
            window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE);

        // Inflated without a parent; the root is later cast to FrameLayout, so the layout's root
        // must be one.
        View root = getLayoutInflater().inflate(R.layout.activity_intro, null, false);
        // every view of the layout is required; the first one that is missing gets reported
        int id;
        // Each failed lookup breaks out of this block with id still holding the missing view's
        // resource id, which the exception below turns into a resource name.
        lookup:
        {
            id = R.id.animation_view;
            LottieAnimationView animationView = ViewBindings.findChildViewById(root, id);
            if (animationView == null) break lookup;
            id = R.id.button;
            Button button = ViewBindings.findChildViewById(root, id);
            if (button == null) break lookup;
            // Get started ends the intro, as the end of its animation does.
            button.setOnClickListener(v -> new TaskRunnable(this, 12).run());
            id = R.id.description1;
            TextView description1 = ViewBindings.findChildViewById(root, id);
            if (description1 == null) break lookup;
            id = R.id.description2;
            TextView description2 = ViewBindings.findChildViewById(root, id);
            if (description2 == null) break lookup;
            id = R.id.description3;
            TextView description3 = ViewBindings.findChildViewById(root, id);
            if (description3 == null) break lookup;
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(root, id);
            // The icon and reveal views must exist, although the binding does not keep them.
            if (icon == null) break lookup;
            id = R.id.reveal;
            ImageView reveal = ViewBindings.findChildViewById(root, id);
            if (reveal == null) break lookup;
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(root, id);
            if (title == null) break lookup;
            id = R.id.welcome_icon;
            RelativeLayout welcomeIcon = ViewBindings.findChildViewById(root, id);
            if (welcomeIcon == null) break lookup;
            id = R.id.welcome_screen;
            RelativeLayout welcomeScreen = ViewBindings.findChildViewById(root, id);
            if (welcomeScreen == null) break lookup;

            FrameLayout rootLayout = (FrameLayout) root;
            binding = new ActivityIntroBinding(rootLayout, animationView, description1, description2,
                description3, title, welcomeIcon, welcomeScreen);
            setContentView(rootLayout);
        }
        if (binding == null) {
            throw new NullPointerException(
                "Missing required view with ID: ".concat(root.getResources().getResourceName(id)));
        }

        // The title string is a format template whose placeholder receives the app name.
        binding.title.setText(String.format(
            getString(R.string.intro_slide_title),
            getString(R.string.app_name)));

        LottieAnimationView anim = binding.animationView;
        anim.setAnimation(R.raw.welcome_icon);
        // play the welcome animation slightly faster than its normal speed
        anim.setSpeed(1.2f);
        // Attached before playAnimation so that onAnimationStart is not missed; the callbacks
        // reach views only through the binding field and the captured anim.
        anim.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // show the icon while it animates and keep the welcome screen hidden
                binding.welcomeIcon.setVisibility(View.VISIBLE);
                binding.welcomeScreen.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // set the icon back to gone and make the welcome screen items visible
                binding.welcomeIcon.setVisibility(View.GONE);
                RelativeLayout layout = binding.welcomeScreen;
                layout.setVisibility(View.VISIBLE);
                // The welcome screen and first description fade over 1000 ms, the second over 2000
                // ms and the third over 3000 ms, so they seem to arrive one after another although
                // all start together.
                Animation welcomeFade = new AlphaAnimation(0f, 1f);
                welcomeFade.setInterpolator(new DecelerateInterpolator());
                welcomeFade.setDuration(1000);
                layout.setAnimation(welcomeFade);

                TextView description1 = binding.description1;
                description1.setVisibility(View.VISIBLE);
                Animation descr1Fade = new AlphaAnimation(0f, 1f);
                descr1Fade.setInterpolator(new DecelerateInterpolator());
                descr1Fade.setDuration(1000);
                description1.setAnimation(descr1Fade);

                TextView description2 = binding.description2;
                description2.setVisibility(View.VISIBLE);
                Animation descr2Fade = new AlphaAnimation(0f, 1f);
                descr2Fade.setInterpolator(new DecelerateInterpolator());
                descr2Fade.setDuration(2000);
                description2.setAnimation(descr2Fade);

                TextView description3 = binding.description3;
                description3.setVisibility(View.VISIBLE);
                Animation descr3Fade = new AlphaAnimation(0f, 1f);
                descr3Fade.setInterpolator(new DecelerateInterpolator());
                descr3Fade.setDuration(3000);
                description3.setAnimation(descr3Fade);

                // Posted on the animation view, so it runs on the UI thread 2000 ms after the
                // animation ends; by then the first two fades are done and the third has 1000 ms
                // left.
                anim.postDelayed(new TaskRunnable(IntroActivity.this, 12), 2000);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        anim.playAnimation();
    }

    /**
     * Not calling super keeps the activity from finishing, so back cannot close the intro.
     */
    @Override
    public final void onBackPressed() {
        // back is ignored on the intro screen
    }
}
