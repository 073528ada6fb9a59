/*
 * Serves both list layouts with one type. Each constructor maps its layout's views onto the shared
 * fields, so the list, the progress bar and the button are set up the same way on either screen.
 * The two constructors both take seven views and are told apart by type: the fourth is a
 * ConstraintLayout on the main screen and a ProgressBar on the favorites screen.
 */
package databinding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.button.MaterialButton;

/**
 * The views of a list screen: the main screen or the favorites screen.
 */
public final class FragmentBinding {
    /**
     * The button that leads across: favorites on the main screen, back on the favorites screen.
     */
    public final MaterialButton button;
    /** The main screen's content; null on the favorites screen. */
    public final View contentLayout;
    public final ProgressBar progressBar;
    public final RecyclerView recyclerView;
    /** The favorites screen's no-favorites text; null on the main screen. */
    public final TextView noFavoritesText;

    /** The main screen. */
    public FragmentBinding(ConstraintLayout root, MaterialButton buttonFavorite,
            ConstraintLayout constraintLayoutMainContent, ConstraintLayout constraintLayoutMainHead,
            ProgressBar progressBarMain, RecyclerView recyclerViewAddonsMain, TextView textViewMainMain) {
        // The main layout has no no-favorites text, so that field stays null here.
        button = buttonFavorite;
        contentLayout = constraintLayoutMainContent;
        progressBar = progressBarMain;
        recyclerView = recyclerViewAddonsMain;
        // Null on this screen, so a caller reads noFavoritesText only after a null check.
        noFavoritesText = null;
    }

    /** The favorites screen. */
    public FragmentBinding(ConstraintLayout root, MaterialButton buttonBackFavorite,
            ConstraintLayout constraintLayoutFavoriteHead, ProgressBar progressBarFavorite,
            RecyclerView recyclerViewAddonsFavorite, TextView textViewFavoriteFavorite,
            TextView textViewNoFavorites) {
        button = buttonBackFavorite;
        // Null here, so a caller reads contentLayout only after a null check.
        contentLayout = null;
        progressBar = progressBarFavorite;
        recyclerView = recyclerViewAddonsFavorite;
        noFavoritesText = textViewNoFavorites;
    }
}
