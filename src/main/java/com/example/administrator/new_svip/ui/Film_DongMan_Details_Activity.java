package com.example.administrator.new_svip.ui;

/**
 * 功能：动漫详情，与电视剧详情相同：同样的extras、分集列表和播放
 */
public class Film_DongMan_Details_Activity extends Film_DianShiJu_Details_Activity {
}
