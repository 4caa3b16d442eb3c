package com.company.breeze;

import static org.junit.Assert.assertTrue;

import com.company.breeze.activity.MainActivity_;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void startReachesMainScreen() {
        MainActivity_ main = startApp();
        assertTrue(MyApplication.getInstance().isInitialized());
        waitUntil(() -> main.findViewById(R.id.vp_tab_content) != null);
    }
}
