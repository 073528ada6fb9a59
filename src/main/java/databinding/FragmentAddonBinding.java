/*
 * Holds direct references to the addon screen's views, so the screen need not search its hierarchy
 * on each update. Every field is final and set once, so one binding belongs to one inflated layout
 * and keeps pointing at those views for as long as it is held.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.button.MaterialButton;

/**
 * The views of the addon screen that it fills and wires.
 */
public final class FragmentAddonBinding {
    public final MaterialButton buttonAddToFavorite;
    /**
     * One button that first starts the download and afterwards opens the addon. The tests expect
     * its text to go from Download to Open.
     */
    public final MaterialButton buttonAddonDownload;
    public final MaterialButton buttonBack;
    public final ImageView imageViewAddonPicture;
    /**
     * Follows the download's percent; the tests expect it invisible until a download starts.
     */
    public final ProgressBar progressBarAddonInstall;
    public final RatingBar ratingBarAddon;
    /**
     * The author line as the screen shows it, for example by Alex.
     */
    public final TextView textViewAddonAuthor;
    public final TextView textViewAddonDescription;
    public final TextView textViewAddonTitle;
    public final TextView textViewDislikes;
    public final TextView textViewLikes;
    public final TextView textViewProgressStatus;
    /**
     * The rating as text, next to the same value on ratingBarAddon.
     */
    public final TextView textViewRatingAddon;

    /**
     * Takes every view of the layout in one call but keeps only the thirteen the screen reads or
     * changes. The root, cards, inner layouts, icons, titles and separator are taken and dropped,
     * so adding a field means adding an assignment here as well.
     */
    public FragmentAddonBinding(ScrollView root, MaterialButton buttonAddToFavorite,
            MaterialButton buttonAddonDownload, MaterialButton buttonBack, CardView cardViewAddonBodyHolder,
            ConstraintLayout constraintLayoutAddonBody, ConstraintLayout constraintLayoutAddonButtons,
            ConstraintLayout constraintLayoutAddonContent, ImageView imageViewAddonPicture,
            ImageView imageViewDislike, ImageView imageViewLike, LinearLayout linearLayoutDislikes,
            LinearLayout linearLayoutLikes, ProgressBar progressBarAddonInstall, RatingBar ratingBarAddon,
            TextView textViewAddonAuthor, TextView textViewAddonDescription, TextView textViewAddonTitle,
            TextView textViewDescriptionTitle, TextView textViewDislikes, TextView textViewLikes,
            TextView textViewProgressStatus, TextView textViewRatingAddon, View viewSeparator) {
        this.buttonAddToFavorite = buttonAddToFavorite;
        this.buttonAddonDownload = buttonAddonDownload;
        this.buttonBack = buttonBack;
        this.imageViewAddonPicture = imageViewAddonPicture;
        this.progressBarAddonInstall = progressBarAddonInstall;
        this.ratingBarAddon = ratingBarAddon;
        this.textViewAddonAuthor = textViewAddonAuthor;
        this.textViewAddonDescription = textViewAddonDescription;
        this.textViewAddonTitle = textViewAddonTitle;
        this.textViewDislikes = textViewDislikes;
        this.textViewLikes = textViewLikes;
        this.textViewProgressStatus = textViewProgressStatus;
        this.textViewRatingAddon = textViewRatingAddon;
    }
}
