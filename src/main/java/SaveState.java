/**
 * isIdle is true only while state is 'o', which reset() sets.
 */
class SaveState {
    char state;
    char flag;
    long counter;
    String label;

    final void reset() {
        this.counter = 0L;
        this.flag = (char) 0;
        this.label = "";
        this.state = (char) 111;
    }

    final boolean isIdle() {
        if (this.state == 'o') {
            return true;
        }
        return false;
    }
}
