package com.vellevex.zjsx.util;

import com.vellevex.zjsx.application.CharityApplication;

public class DensityUtil {
    /**
     * Read once when the class loads and stored as an int, so dp2px uses whatever density the
     * application held at that moment.
     */
    private static int density = CharityApplication.density;

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dp2px(float dpValue) {
        // Adding 0.5 before truncating rounds positive results to the nearest pixel; 1.5 dp at
        // density 3 gives 4.5 + 0.5 = 5 px.
        return (int) (dpValue * density + 0.5f);
    }
}
