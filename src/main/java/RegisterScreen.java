/*
 * Lets the player edit a name of up to six characters and pick one of two options stored in
 * MyInfo._sex, on a Form shown from the thread init() starts. The single static instance is built
 * when the class is first used, so StringsConst, MyInfo._name and WPTCanvas.ref must be ready by
 * then. Cancel returns to WPTCanvas.ref. OK checks the name, saves through MyInfo.save(), redraws
 * the profile menu and returns to the canvas.
 */
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

class RegisterScreen extends Form implements CommandListener, Runnable{
	
	Command _SET;
	Command _CANCEL;
	TextField _fldText1 = new TextField(StringsConst.getString(11), MyInfo._name,6, TextField.ANY);
	Display _display;
    ChoiceGroup _optin;
    
	RegisterScreen(){
		super(StringsConst.getString(10));
		this.append(_fldText1);
		super.setCommandListener(this);
		_SET = new Command(StringsConst.getString(8),Command.OK,1);
		_CANCEL = new Command(StringsConst.getString(12),Command.CANCEL,1);
		_optin = new ChoiceGroup(StringsConst.getString(13), Choice.EXCLUSIVE);
		_optin.append(StringsConst.getString(2), null);
		_optin.append(StringsConst.getString(3), null);
		
		_optin.setSelectedIndex(MyInfo._sex,true);
		this.append(_optin);          
         
		_display = Display.getDisplay(WPTCanvas.ref._midlet);
        addCommand(_SET);
        addCommand(_CANCEL);
	}
    
	static RegisterScreen instance = new RegisterScreen(); 
	
    public void run(){
        _display.setCurrent(instance);
    }
    
    public static void init(){
        (new Thread(instance)).start();
    }
    
    public void commandAction(Command c, Displayable d){
        if(c == _CANCEL){
        	_display.setCurrent(WPTCanvas.ref);
        	WPTCanvas.ref.eraseBackground(0x999999);
        }
        else if(c == _SET){
        	// An empty field shows an error alert for 1.5 seconds instead of saving.
        	if(_fldText1.size()>0){
        		
        		String tempSt = _fldText1.getString().trim();
        		char [] tempChar = tempSt.toCharArray();
        		
        		for(int i =0;i<tempChar.length;i++){
        			// Only characters from space to 'z' (32 to 122) are accepted. Any other
        			// character shows an alert and leaves the form open with nothing saved.
        			if(tempChar[i] < ' ' || tempChar[i] > 'z'){
        				alert(StringsConst.getString(14),StringsConst.getString(15),1500);
        				return;
        			}
        		}	
        		
        		MyInfo._name = _fldText1.getString().trim();   
        		MyInfo._sex = (byte)_optin.getSelectedIndex();
        		
        		MyInfo.save();
        		_display.setCurrent(WPTCanvas.ref);
        		WPTCanvas.ref._screenProfile.drawMenu(ScreenGame.ref._buffG2);
        		WPTCanvas.ref.eraseBackground(0x999999);
        	}
        
        	else
        		alert(StringsConst.getString(14),StringsConst.getString(16),1500);
        }
    }    
    
    /**
     * Making the alert current shows it over the form, and the display returns to the form after
     * the timeout.
     */
    void alert(String title,String str,int time){
		    Alert alert = new Alert(title,str,null,AlertType.ERROR);
		    alert.setTimeout(time);
		    _display.setCurrent(alert);
    }
    
}
