/**
 * Holds one seat's state, sex, money and name; initSlot resets the seat to open and empty.
 */
class Slot {
    char _state; // 'o': open
    char _sex;
    long _money;
    String _name;

    void initSlot() {
        _money = 0;
        _sex = 0;
        _name = "";
        _state = 'o';
    }

    boolean isOpen() {
        return _state == 'o';
    }
}
