/**
 * GameApp holds one; the saved choices themselves live in GameApp and SaveData.
 */
public final class Settings {
}
