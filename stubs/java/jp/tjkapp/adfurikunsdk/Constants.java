// Stand-in for the Adfurikun ad SDK's Constants: nothing of it is used by the project.
package jp.tjkapp.adfurikunsdk;

public interface Constants {
}
