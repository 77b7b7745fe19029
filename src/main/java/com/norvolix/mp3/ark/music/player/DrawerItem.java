/*
 * Holds the title, subtitle and icon resource of one drawer entry, which DrawerAdapter reads when
 * it draws a row.
 */
package com.norvolix.mp3.ark.music.player;

//define drawer menu item
class DrawerItem
{
    final MainActivity activity;

    public DrawerItem(MainActivity activity, String title, String subtitle, int iconRes)
    {
        this.activity = activity;
        this.title = title;
        this.subtitle = subtitle;
        this.iconRes = iconRes;
    }

    String title;
    String subtitle;
    int iconRes;
}
