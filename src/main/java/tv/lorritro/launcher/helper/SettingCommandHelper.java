/*
 * Builds the list of settings entries the launcher offers: language, network, display, sound and
 * reset, in that order. Each entry gets a localized name and an icon from resources. Network,
 * display and sound each pair a platform settings action with an explicit TV-settings package and
 * activity class. Reset has only the package and class, with no action, and language has only a
 * plain action string, with no package or class. A new list is built on every call, so a caller's
 * changes never reach other callers.
 */
package tv.lorritro.launcher.helper;

import android.content.Context;

import com.caldatro.sdk.beans.SettingCommand;

import java.util.ArrayList;
import java.util.List;

import tv.lorritro.launcher.R;

public class SettingCommandHelper {

    public static List<SettingCommand> getSettingCommandList(Context context){
        List<SettingCommand> settingCommandList = new ArrayList<>();

        SettingCommand languageCommand = new SettingCommand();
        languageCommand.setName(context.getString(R.string.language));
        // A plain string rather than a platform settings action, and the only entry with no
        // package or class to target.
        languageCommand.setAction("Language");
        languageCommand.setIconResource(R.drawable.ic_language);

        SettingCommand networkCommand = new SettingCommand();
        networkCommand.setName(context.getString(R.string.network));
        networkCommand.setAction(android.provider.Settings.ACTION_WIFI_SETTINGS);
        networkCommand.setIconResource(R.drawable.ic_network);
        networkCommand.setPackageName("com.android.tv.settings");
        networkCommand.setClassName("com.android.tv.settings.connectivity.NetworkActivity");

        SettingCommand displayCommand = new SettingCommand();
        displayCommand.setName(context.getString(R.string.display));
        displayCommand.setAction(android.provider.Settings.ACTION_DISPLAY_SETTINGS);
        displayCommand.setIconResource(R.drawable.ic_display);
        displayCommand.setPackageName("com.android.tv.settings");
        displayCommand.setClassName("com.android.tv.settings.device.display.DisplayActivity");

        SettingCommand soundCommand = new SettingCommand();
        soundCommand.setName(context.getString(R.string.sound));
        soundCommand.setAction(android.provider.Settings.ACTION_SOUND_SETTINGS);
        soundCommand.setIconResource(R.drawable.ic_sound);
        soundCommand.setPackageName("com.android.tv.settings");
        soundCommand.setClassName("com.android.tv.settings.device.sound.SoundActivity");

        // The only entry without an action; it names just the package and activity class.
        SettingCommand resetCommand = new SettingCommand();
        resetCommand.setName(context.getString(R.string.reset));
        resetCommand.setIconResource(R.drawable.ic_reset);
        resetCommand.setPackageName("com.android.tv.settings");
        resetCommand.setClassName("com.android.tv.settings.device.StorageResetActivity");

        // The order of these adds is the order of the returned list.
        settingCommandList.add(languageCommand);
        settingCommandList.add(networkCommand);
        settingCommandList.add(displayCommand);
        settingCommandList.add(soundCommand);
        settingCommandList.add(resetCommand);

        return settingCommandList;
    }
}
