/*
 * Native LCDUI form for editing the player name, shown as soon as it is built. OK checks the
 * trimmed text, saves it through Settings and returns to the game canvas, Cancel returns with no
 * change, and invalid input raises a timed error alert.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class NameForm extends Form implements CommandListener {
    Command okCommand;
    Command cancelCommand;
    TextField nameField;
    Display display;

    NameForm() {
        super(StringTable.getString(8));
        // At most 7 characters, any input allowed (constraint 0 is TextField.ANY), prefilled with
        // the current name.
        this.nameField = new TextField(StringTable.getString(9), Settings.playerName, 7, 0);
        this.append(this.nameField);
        super.setCommandListener(this);
        // Command types 4 and 3 are Command.OK and Command.CANCEL.
        this.okCommand = new Command(StringTable.getString(0), 4, 1);
        this.cancelCommand = new Command(StringTable.getString(10), 3, 1);
        super.addCommand(this.okCommand);
        super.addCommand(this.cancelCommand);
        this.display = Display.getDisplay(GameCanvasScreen.instance2.midlet);
        this.display.setCurrent(this);
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == this.cancelCommand) {
            this.display.setCurrent(GameCanvasScreen.instance2);
            // Both return paths clear and repaint the canvas after the form has covered it.
            GameCanvasScreen.instance2.clearTo(16777215);
            return;
        }
        if (command == this.okCommand) {
            if (this.nameField.getString().trim().length() > 0) {
                char[] chars = this.nameField.getString().trim().toCharArray();
                for (int i = 0; i < chars.length; i++) {
                    // Accepted characters run from space to 'z'; for example "Ann" passes, while
                    // '~' or an accented letter fails and nothing is saved.
                    if (chars[i] < ' ' || chars[i] > 'z') {
                        this.showError(StringTable.getString(11), StringTable.getString(12), 1500);
                        return;
                    }
                }
                Settings.playerName = this.nameField.getString().trim();
                Settings.save();
                this.display.setCurrent(GameCanvasScreen.instance2);
                GameCanvasScreen.instance2.clearTo(10066329);
                return;
            }
            this.showError(StringTable.getString(11), StringTable.getString(13), 1500);
        }
    }

    /**
     * Display.setCurrent with an alert returns to the form after the timeout, so the user can
     * correct the name.
     */
    final void showError(String title, String message, int timeout) {
        Alert alert;
        (alert = new Alert(title, message, null, AlertType.ERROR)).setTimeout(timeout);
        this.display.setCurrent(alert);
    }
}
