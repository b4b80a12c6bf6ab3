/**
 * Every subclass stores the instance that GameApp.getInstance returns when the subclass is
 * constructed.
 */
public class GameBase {
    public GameApp app = GameApp.getInstance();
}
