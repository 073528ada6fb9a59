/*
 * Shows the details of one addon and updates the screen as the addon loads and installs.
 * onCreateView inflates the layout, looks up every required child view and bundles them into a
 * FragmentAddonBinding. onViewCreated then shows the addon from AddonSource and starts AddonLoader
 * with a LoadAddonAction and an AddonErrorHandler, which share one ResultHolder and the presenter.
 * It also wires the three buttons to AddonClickListener. The presenter is built with this fragment
 * as its AddonView, and the AddonView methods here change the views through binding. Those methods
 * therefore need onCreateView to have run first.
 */
package app.torreza.allippium.ui.addon;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.button.MaterialButton;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import checks.Checks;
import compat.ResourcesHolder;
import data.AddonLoader;
import data.AddonRepository;
import data.AddonSource;
import data.NumberFormatter;
import databinding.FragmentAddonBinding;
import holder.ResultHolder;
import master.skins.servers.rb.R;
import model.AddonInfo;
import h1.AddonClickListener;
import h1.AddonErrorHandler;
import h1.AddonPresenter;
import h1.AddonView;
import h1.LoadAddonAction;
import kotlinx.coroutines.CoroutineScopeKt;
import ranges.IntRangeBase;
import ranges.IntRangeValue;
import views.ViewFinder;

import java.util.Arrays;

public final class AddonFragment extends Fragment implements AddonView {
    /**
     * Span of characters kept from the rating text in showAddon, read there as first and last.
     * With bounds 0 and 3 it keeps at most four characters from index 0.
     */
    public static final IntRangeValue DIGIT_RANGE = new IntRangeValue(0, 3);
    /**
     * Null until onCreateView assigns it. Each method that touches a view reads it first and
     * throws an uninitialized-property exception if it is still null, so a view callback made too
     * early fails instead of doing nothing.
     */
    public FragmentAddonBinding binding;
    /**
     * Created with this fragment as its view when the fragment object is constructed, so it
     * already exists when any lifecycle method runs. onViewCreated reads that view back from it.
     */
    public final AddonPresenter presenter = new AddonPresenter(this);

    /**
     * Every child view is required. Before each lookup, i is set to the ID about to be searched,
     * so a null result drops out of the nested checks and the exception at the end names exactly
     * that view. For example, a layout without viewSeparator reports viewSeparator's resource
     * name.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedBundle) {
        Checks.checkNotNullParameter(inflater, "inflater");
        // No parent is given and nothing is attached here. The fragment manager attaches the
        // returned root view itself.
        View rootView = inflater.inflate(R.layout.fragment_addon, null, false);
        int i = R.id.buttonAddToFavorite;
        MaterialButton buttonAddToFavorite = (MaterialButton) ViewFinder.findById(rootView, R.id.buttonAddToFavorite);
        if (buttonAddToFavorite != null) {
            i = R.id.buttonAddonDownload;
            MaterialButton buttonAddonDownload = (MaterialButton) ViewFinder.findById(rootView, R.id.buttonAddonDownload);
            if (buttonAddonDownload != null) {
                i = R.id.buttonBack;
                MaterialButton buttonBack = (MaterialButton) ViewFinder.findById(rootView, R.id.buttonBack);
                if (buttonBack != null) {
                    i = R.id.cardViewAddonBodyHolder;
                    CardView cardViewAddonBodyHolder = (CardView) ViewFinder.findById(rootView, R.id.cardViewAddonBodyHolder);
                    if (cardViewAddonBodyHolder != null) {
                        i = R.id.constraintLayoutAddonBody;
                        ConstraintLayout constraintLayoutAddonBody = (ConstraintLayout) ViewFinder.findById(rootView, R.id.constraintLayoutAddonBody);
                        if (constraintLayoutAddonBody != null) {
                            i = R.id.constraintLayoutAddonButtons;
                            ConstraintLayout constraintLayoutAddonButtons = (ConstraintLayout) ViewFinder.findById(rootView, R.id.constraintLayoutAddonButtons);
                            if (constraintLayoutAddonButtons != null) {
                                i = R.id.constraintLayoutAddonContent;
                                ConstraintLayout constraintLayoutAddonContent = (ConstraintLayout) ViewFinder.findById(rootView, R.id.constraintLayoutAddonContent);
                                if (constraintLayoutAddonContent != null) {
                                    i = R.id.imageViewAddonPicture;
                                    ImageView imageViewAddonPicture = (ImageView) ViewFinder.findById(rootView, R.id.imageViewAddonPicture);
                                    if (imageViewAddonPicture != null) {
                                        i = R.id.imageViewDislike;
                                        ImageView imageViewDislike = (ImageView) ViewFinder.findById(rootView, R.id.imageViewDislike);
                                        if (imageViewDislike != null) {
                                            i = R.id.imageViewLike;
                                            ImageView imageViewLike = (ImageView) ViewFinder.findById(rootView, R.id.imageViewLike);
                                            if (imageViewLike != null) {
                                                i = R.id.linearLayoutDislikes;
                                                LinearLayout linearLayoutDislikes = (LinearLayout) ViewFinder.findById(rootView, R.id.linearLayoutDislikes);
                                                if (linearLayoutDislikes != null) {
                                                    i = R.id.linearLayoutLikes;
                                                    LinearLayout linearLayoutLikes = (LinearLayout) ViewFinder.findById(rootView, R.id.linearLayoutLikes);
                                                    if (linearLayoutLikes != null) {
                                                        i = R.id.progressBarAddonInstall;
                                                        ProgressBar progressBarAddonInstall = (ProgressBar) ViewFinder.findById(rootView, R.id.progressBarAddonInstall);
                                                        if (progressBarAddonInstall != null) {
                                                            i = R.id.ratingBarAddon;
                                                            RatingBar ratingBarAddon = (RatingBar) ViewFinder.findById(rootView, R.id.ratingBarAddon);
                                                            if (ratingBarAddon != null) {
                                                                i = R.id.textViewAddonAuthor;
                                                                TextView textViewAddonAuthor = (TextView) ViewFinder.findById(rootView, R.id.textViewAddonAuthor);
                                                                if (textViewAddonAuthor != null) {
                                                                    i = R.id.textViewAddonDescription;
                                                                    TextView textViewAddonDescription = (TextView) ViewFinder.findById(rootView, R.id.textViewAddonDescription);
                                                                    if (textViewAddonDescription != null) {
                                                                        i = R.id.textViewAddonTitle;
                                                                        TextView textViewAddonTitle = (TextView) ViewFinder.findById(rootView, R.id.textViewAddonTitle);
                                                                        if (textViewAddonTitle != null) {
                                                                            i = R.id.textViewDescriptionTitle;
                                                                            TextView textViewDescriptionTitle = (TextView) ViewFinder.findById(rootView, R.id.textViewDescriptionTitle);
                                                                            if (textViewDescriptionTitle != null) {
                                                                                i = R.id.textViewDislikes;
                                                                                TextView textViewDislikes = (TextView) ViewFinder.findById(rootView, R.id.textViewDislikes);
                                                                                if (textViewDislikes != null) {
                                                                                    i = R.id.textViewLikes;
                                                                                    TextView textViewLikes = (TextView) ViewFinder.findById(rootView, R.id.textViewLikes);
                                                                                    if (textViewLikes != null) {
                                                                                        i = R.id.textViewProgressStatus;
                                                                                        TextView textViewProgressStatus = (TextView) ViewFinder.findById(rootView, R.id.textViewProgressStatus);
                                                                                        if (textViewProgressStatus != null) {
                                                                                            i = R.id.textViewRatingAddon;
                                                                                            TextView textViewRatingAddon = (TextView) ViewFinder.findById(rootView, R.id.textViewRatingAddon);
                                                                                            if (textViewRatingAddon != null) {
                                                                                                i = R.id.viewSeparator;
                                                                                                View viewSeparator = ViewFinder.findById(rootView, R.id.viewSeparator);
                                                                                                if (viewSeparator != null) {
                                                                                                    // The layout's root must be a ScrollView or this
                                                                                                    // cast fails. It becomes both the binding's root and
                                                                                                    // the view the fragment returns.
                                                                                                    ScrollView scrollView = (ScrollView) rootView;
                                                                                                    this.binding = new FragmentAddonBinding(scrollView, buttonAddToFavorite, buttonAddonDownload, buttonBack, cardViewAddonBodyHolder, constraintLayoutAddonBody, constraintLayoutAddonButtons, constraintLayoutAddonContent, imageViewAddonPicture, imageViewDislike, imageViewLike, linearLayoutDislikes, linearLayoutLikes, progressBarAddonInstall, ratingBarAddon, textViewAddonAuthor, textViewAddonDescription, textViewAddonTitle, textViewDescriptionTitle, textViewDislikes, textViewLikes, textViewProgressStatus, textViewRatingAddon, viewSeparator);
                                                                                                    Checks.checkNotNullExpressionValue(scrollView, "binding.root");
                                                                                                    return scrollView;
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup above returned null. getResourceName turns the ID last stored
        // in i into its full resource name for the message.
        String resourceName = rootView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    /**
     * Cancels the work running in AddonRepository's shared scope, then destroys the fragment.
     */
    @Override
    public void onDestroy() {
        // Passing null cancels without a specific cause. The scope is a static field of
        // AddonRepository, so this cancels everything running in it, not only work this fragment
        // started. It happens before the base class tears the fragment down.
        CoroutineScopeKt.cancel(AddonRepository.scope, null);
        super.onDestroy();
    }

    /**
     * Runs after onCreateView in the normal lifecycle, so binding is already set when the
     * listeners are attached below.
     */
    @Override
    public void onViewCreated(View view, Bundle bundle) {
        Checks.checkNotNullParameter(view, "view");
        AddonPresenter addonPresenter = this.presenter;
        AddonView addonView = addonPresenter.view;
        // Fills the screen at once with the addon from AddonSource, through the view the presenter
        // holds, before the loader reports anything.
        addonView.showAddon(AddonSource.load());
        // A second load supplies the AddonInfo handed to the load action. The action and the error
        // handler receive the same ResultHolder and presenter, so both work on shared objects.
        AddonInfo addonInfo = AddonSource.load();
        ResultHolder resultHolder = new ResultHolder();
        AddonLoader.INSTANCE.load(new LoadAddonAction(resultHolder, addonPresenter, addonInfo, null), new AddonErrorHandler(resultHolder, addonPresenter));
        FragmentAddonBinding downloadBinding = this.binding;
        if (downloadBinding != null) {
            // One listener class serves all three buttons, and the integer tells them apart: 1 for
            // download, 0 for back and 2 for favorite. Binding is read and null-checked again
            // before each button is wired.
            downloadBinding.buttonAddonDownload.setOnClickListener(new AddonClickListener(this, 1));
            FragmentAddonBinding backBinding = this.binding;
            if (backBinding != null) {
                backBinding.buttonBack.setOnClickListener(new AddonClickListener(this, 0));
                FragmentAddonBinding favoriteBinding = this.binding;
                if (favoriteBinding != null) {
                    favoriteBinding.buttonAddToFavorite.setOnClickListener(new AddonClickListener(this, 2));
                    return;
                } else {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Checks.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Checks.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * Swaps the favorite button's icon to the active drawable. requireContext throws
     * IllegalStateException when the fragment is not attached, so call this only while it is
     * attached.
     */
    @Override
    public void setFavoriteActive() {
        FragmentAddonBinding favoriteBinding = this.binding;
        if (favoriteBinding != null) {
            MaterialButton materialButton = favoriteBinding.buttonAddToFavorite;
            Context context = requireContext();
            materialButton.setIcon(ResourcesHolder.DrawableLoader.getDrawable(context, R.drawable.icon_favorite_active));
            return;
        }
        Checks.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Turns the download button into an open button and hides the install progress. Hidden views
     * are INVISIBLE, so they keep their layout space and nothing shifts.
     */
    @Override
    public void showOpenButton() {
        FragmentAddonBinding textBinding = this.binding;
        if (textBinding != null) {
            MaterialButton materialButton = textBinding.buttonAddonDownload;
            // Only the label changes to the open string. The click listener set in onViewCreated
            // stays the same.
            materialButton.setText(getString(R.string.open));
            FragmentAddonBinding buttonBinding = this.binding;
            if (buttonBinding != null) {
                buttonBinding.buttonAddonDownload.setVisibility(View.VISIBLE);
                FragmentAddonBinding progressBinding = this.binding;
                if (progressBinding != null) {
                    progressBinding.progressBarAddonInstall.setVisibility(View.INVISIBLE);
                    FragmentAddonBinding statusBinding = this.binding;
                    if (statusBinding != null) {
                        statusBinding.textViewProgressStatus.setVisibility(View.INVISIBLE);
                        return;
                    } else {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Checks.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Checks.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * Fills title, description, author, counts, rating text, rating bar and picture from
     * addonInfo. The like and dislike counts are passed through NumberFormatter, and one rating
     * value drives both the text and the stars.
     */
    @Override
    public void showAddon(AddonInfo addonInfo) {
        // The float casts avoid integer division. The like share is scaled to five stars: for
        // example, 3 likes and 1 dislike give 0.75 * 5 = 3.75. An addon with no likes rates 0,
        // which also keeps 0 likes and 0 dislikes from dividing zero by zero.
        float rating = addonInfo.likes == 0 ? 0f : ((float) addonInfo.likes) / ((float) (addonInfo.dislikes + addonInfo.likes)) * 5;
        FragmentAddonBinding addonBinding = this.binding;
        if (addonBinding != null) {
            addonBinding.textViewAddonTitle.setText(addonInfo.title);
            addonBinding.textViewAddonDescription.setText(addonInfo.description);
            TextView textView = addonBinding.textViewAddonAuthor;
            // by_author is used as a format string with the author as its only argument.
            // String.format ignores that argument if the string has no placeholder.
            String string = requireContext().getString(R.string.by_author);
            Checks.checkNotNullExpressionValue(string, "getString(R.string.by_author)");
            String format = String.format(string, Arrays.copyOf(new Object[]{addonInfo.author}, 1));
            Checks.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
            textView.setText(format);
            addonBinding.textViewLikes.setText(NumberFormatter.format(Integer.valueOf(addonInfo.likes)));
            addonBinding.textViewDislikes.setText(NumberFormatter.format(Integer.valueOf(addonInfo.dislikes)));
            TextView ratingTextView = addonBinding.textViewRatingAddon;
            IntRangeBase range = DIGIT_RANGE;
            String ratingText;
            // Long rating strings are cut to the characters covered by the range
            if (String.valueOf(rating).length() > range.last) {
                String valueOf = String.valueOf(rating);
                Checks.checkNotNullParameter(valueOf, "$this$substring");
                // substring's end index is exclusive, hence last + 1. With bounds 0 and 3, 6 likes
                // and 1 dislike give about 4.2857, cut to "4.28". "3.75" has length 4, enters this
                // branch and stays whole. "0.0" and "5.0" are short enough to skip it.
                ratingText = valueOf.substring(range.first, range.last + 1);
                Checks.checkNotNullExpressionValue(ratingText, "(this as java.lang.Strin…ing(startIndex, endIndex)");
            }else {
                ratingText = String.valueOf(rating);
            }
            ratingTextView.setText(ratingText);
            // The rating bar gets the uncut float, so its stars can be slightly more precise than
            // the shortened text.
            addonBinding.ratingBarAddon.setRating(rating);
            String str = addonInfo.imageUrl;
            boolean isEmpty = true;
            // Null or empty URLs skip the picture request entirely, leaving the image view
            // unchanged.
            if (!(str == null || str.length() == 0)) {
                isEmpty = false;
            }
            if (!isEmpty) {
                Picasso picasso = Picasso.get();
                RequestCreator load = picasso.load(str);
                // The placeholder colour shows until the image arrives. into is given no callback,
                // so this method learns nothing of load failures.
                load.placeholder(R.color.placeholder);
                FragmentAddonBinding pictureBinding = this.binding;
                if (pictureBinding != null) {
                    ImageView imageView = pictureBinding.imageViewAddonPicture;
                    load.into(imageView, null);
                    return;
                }
                Checks.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
            // Reached when there is no picture URL. All text and rating views are already filled
            // by this point.
            return;
        }
        Checks.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Same steps as setFavoriteActive but with the inactive drawable, and with the same need for
     * an attached fragment.
     */
    @Override
    public void setFavoriteInactive() {
        FragmentAddonBinding favoriteBinding = this.binding;
        if (favoriteBinding != null) {
            MaterialButton materialButton = favoriteBinding.buttonAddToFavorite;
            Context context = requireContext();
            materialButton.setIcon(ResourcesHolder.DrawableLoader.getDrawable(context, R.drawable.icon_favorite_inactive));
            return;
        }
        Checks.throwUninitializedPropertyAccessException("binding");
        throw null;
    }

    /**
     * Sets the bar to i and fills the percent string with i. It then hides the download button and
     * shows the bar and status text, the reverse of what showOpenButton does. ProgressBar clamps
     * values outside its range, but the text shows i unchanged, so for i = 150 on a bar with a
     * maximum of 100 the bar stops at 100 while the text uses 150.
     */
    @Override
    public void showProgress(int i) {
        FragmentAddonBinding progressBinding = this.binding;
        if (progressBinding != null) {
            progressBinding.progressBarAddonInstall.setProgress(i);
            FragmentAddonBinding statusTextBinding = this.binding;
            if (statusTextBinding != null) {
                TextView textView = statusTextBinding.textViewProgressStatus;
                String string = getString(R.string.percent);
                Checks.checkNotNullExpressionValue(string, "getString(R.string.percent)");
                String format = String.format(string, Arrays.copyOf(new Object[]{Integer.valueOf(i)}, 1));
                Checks.checkNotNullExpressionValue(format, "java.lang.String.format(format, *args)");
                textView.setText(format);
                FragmentAddonBinding buttonBinding = this.binding;
                if (buttonBinding != null) {
                    buttonBinding.buttonAddonDownload.setVisibility(View.INVISIBLE);
                    FragmentAddonBinding progressBarBinding = this.binding;
                    if (progressBarBinding != null) {
                        progressBarBinding.progressBarAddonInstall.setVisibility(View.VISIBLE);
                        FragmentAddonBinding statusBinding = this.binding;
                        if (statusBinding != null) {
                            statusBinding.textViewProgressStatus.setVisibility(View.VISIBLE);
                            return;
                        } else {
                            Checks.throwUninitializedPropertyAccessException("binding");
                            throw null;
                        }
                    } else {
                        Checks.throwUninitializedPropertyAccessException("binding");
                        throw null;
                    }
                } else {
                    Checks.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
            } else {
                Checks.throwUninitializedPropertyAccessException("binding");
                throw null;
            }
        } else {
            Checks.throwUninitializedPropertyAccessException("binding");
            throw null;
        }
    }

    /**
     * Finds the NavController of the navigation host that contains this fragment. It throws
     * IllegalStateException if the fragment is not inside one.
     */
    @Override
    public NavController navController() {
        return NavHostFragment.findNavController(this);
    }

    /**
     * Returns a non-null context or throws IllegalStateException when the fragment is detached. It
     * never returns null.
     */
    @Override
    public Context getHostContext() {
        return requireContext();
    }
}
