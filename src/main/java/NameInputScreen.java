/*
 * Name entry screen. LEFT and RIGHT move a cursor around a circular list of 26 letters plus "ok"
 * and "del". FIRE appends the letter, removes the last character, or finishes. reset must run
 * before use, because it sets the list length that every wrap-around depends on.
 */
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class NameInputScreen extends BaseCanvas {
    private int cursor = 0;
    public String playerName;
    private int alphabetLength;
    // the last two entries confirm and delete
    private String[] letters = new String[]{
        "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
        "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V",
        "W", "X", "Y", "Z", "ok", "del"
    };

    public final void reset() {
        super.needsRepaint = true;
        this.cursor = 0;
        this.playerName = "";
        this.alphabetLength = this.letters.length;
    }

    public final void paint(Graphics g) {
        int lineSpacing = super.gameState.screenWidth / 6;
        if (!super.needsRepaint) {
            return;
        }
        super.needsRepaint = false;
        clearScreen(g);
        g.setColor(16777215);
        g.drawString("Ваше имя: " + this.playerName + "_", 2, 10, 20);
        g.setColor(255);
        int offset = 1;
        // Draws two neighbours on each side of the bracketed current entry, wrapping at both ends.
        // With cursor 0 and 28 entries, the left side shows "del" and "ok" and the right side
        // shows "B" and "C".
        while (offset < 3) {
            int idx = this.cursor - offset;
            if (idx < 0) {
                idx += this.alphabetLength;
            }
            g.drawString(this.letters[idx], super.gameState.screenWidth / 2 - lineSpacing * offset, super.gameState.screenHeight / 2 + offset, 17);
            idx = (this.cursor + offset) % this.alphabetLength;
            g.drawString(this.letters[idx], super.gameState.screenWidth / 2 + lineSpacing * offset, super.gameState.screenHeight / 2 + offset, 17);
            offset++;
        }
        g.setColor(65535);
        g.drawString("[" + this.letters[this.cursor] + "]", super.gameState.screenWidth / 2, super.gameState.screenHeight / 2, 17);
    }

    public final void keyPressed(int key) {
        switch (key) {
            case Canvas.LEFT:
                this.cursor--;
                if (this.cursor < 0) {
                    this.cursor += this.alphabetLength;
                }
                break;
            case Canvas.RIGHT:
                this.cursor++;
                this.cursor %= this.alphabetLength;
                break;
            case Canvas.FIRE:
                // Choosing "ok" puts in a default name when the name is empty, then sets state 26.
                if (this.cursor == this.alphabetLength - 2) {
                    if (this.playerName.length() == 0) {
                        this.playerName = "Super Driver";
                    }
                    super.gameState.setState(26);
                }
                int len = this.playerName.length();
                // Choosing "del" on an empty name does nothing.
                if (this.cursor == this.alphabetLength - 1 && len > 0) {
                    this.playerName = this.playerName.substring(0, len - 1);
                }
                // Only the 26 letters are appended, because the two control entries sit at the
                // last two indices.
                if (this.cursor < this.alphabetLength - 2) {
                    this.playerName = this.playerName + this.letters[this.cursor];
                }
                break;
        }
        super.needsRepaint = true;
        System.gc();
    }
}
