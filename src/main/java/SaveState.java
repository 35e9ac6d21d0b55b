/**
 * Holds a player's state character, sex, money and name; reset sets state to 'o', which isIdle
 * reports as idle.
 */
class SaveState {
    char state;
    char sex;
    long money;
    String name;

    final void reset() {
        this.money = 0L;
        this.sex = (char) 0;
        this.name = "";
        this.state = (char) 111;
    }

    final boolean isIdle() {
        if (this.state == 'o') {
            return true;
        }
        return false;
    }
}
