/*
 * Shows the activity_main layout as this activity's content once the base class has handled
 * creation and any saved state.
 */
package app.torreza.allippium.ui;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import master.skins.servers.rb.R;

public final class MainActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
    }

}
