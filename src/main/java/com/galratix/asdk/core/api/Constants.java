/*
 * Holds the base URLs that the request classes choose between: a develop endpoint used by default,
 * and two sandbox endpoints chosen by development mode.
 */
package com.galratix.asdk.core.api;

public final class Constants {

    private Constants() {}

    public static final String END_POINT = "https://www.freegame.example/service/freegame/-/app/=/env=develop/";

    public static final String END_POINT_SANDBOX = "https://www.freegame.example/service/freegame/-/app/=/env=sandbox/";

    public static final String END_POINT_SANDBOX_CORE
            = "https://sba-netgame.freegame.example/sp/api/android/";
}
