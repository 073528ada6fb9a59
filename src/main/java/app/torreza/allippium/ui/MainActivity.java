package app.torreza.allippium.ui;

import android.os.Bundle;

import activity.BaseActivity;

import master.skins.servers.rb.R;

public final class MainActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the layout after the base class has finished its own setup.
        setContentView(R.layout.activity_main);
    }

}
