package base;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The app's base screen: an AppCompat activity that its settings screens share.
 */
public class BaseActivity extends AppCompatActivity {
}
