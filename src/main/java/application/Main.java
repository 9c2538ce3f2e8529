package application;

import java.io.IOException;
import java.io.PrintWriter;

import javafx.application.Application;
import javafx.event.EventHandler;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

public class Main extends Application {
	
	private PrintWriter out;
	/**
	 * Held state of each key, set true on press and false on release.
	 */
	private boolean w, s, a, d;
	
	@Override
	public void start(Stage primaryStage) {
		try {
			//load fxml and set scene
			Parent root = FXMLLoader.load(getClass().getResource("MainStage.fxml"));
			Scene scene = new Scene(root);
			primaryStage.setScene(scene);
			primaryStage.show();
			
			//add key released event
			scene.setOnKeyReleased(new EventHandler<KeyEvent>() {
			    @Override
			    public void handle(KeyEvent keyEvent) {
			    	// Key releases always clear the key; control sends only once a socket has been
			    	// published through Server.setServer.
			    	//get the key as string representation
			    	String key = keyEvent.getCode().toString();
			    	System.out.println(key);
			    	
			    	//call method for action
			    	setKeyState(false, key);
			    }
			    
			});
			
			//add key pressed event
			scene.setOnKeyPressed(new EventHandler<KeyEvent>() {
			    @Override
			    public void handle(KeyEvent keyEvent) {
			    	// Presses before a connection change no key state, so nothing is sent.
			    	if(Server.getServer() != null){
				    	//get the key as String
				    	String key = keyEvent.getCode().toString();
				    	System.out.println(key);
				       
				    	//call the method for action
				       setKeyState(true, key);
			    	}
			    }
			});
		
			
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	public static void main(String[] args) {
		launch(args);
	}
	
	/**
	 * Any key other than W, S, A or D leaves the state unchanged and sends nothing.
	 */
	private void setKeyState(boolean state, String key){
		//look if it is wasd, if not do nothing
		switch(key){
		case "W":
			w = state;
			control();
			break;
		case "S":
			s = state;
			control();
			break;
		case "A":
			a = state;
			control();
			break;
		case "D":
			d = state;
			control();
			break;
		default:
			break;
		}
	}

	
	private void control(){
		//not connected, nothing to send
		if(Server.getServer() == null){
			return;
		}
		
		//get the output stream
		try {
			// Autoflush means each println below reaches the socket at once.
			out = new PrintWriter(Server.getServer().getOutputStream(), true);
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		
		System.out.println("a" + a + " d" + d + " w" + w + " s" + s);
		
		//check if a pair of buttons is pressed, if thats the case stop
		if(w && s || a && d || !a && !d && !w && !s){
			out.println("STOP");
		} else{
		
			//check for every possible combination
			if(w && a){
				//forward right
				out.println("FORWARDR");
			}
			// Opposite pairs were already caught above, so at most one diagonal is sent.
			if(w && d){
				//forward left
				out.println("FORWARDL");
			}
			if(s && a){
				//backward right
				out.println("BACKWARDR");
			}
			if(s && d){
				//backward left
				out.println("BACKWARDL");
			}
			// Once a diagonal is sent, the single-key commands below are skipped.
			if((w && a) | (w && d) | (s && a) | (s && d)){
				//everything done
			} else{
				//just one button pressed
				if(w){
					//forward
					out.println("FORWARD");
				}
				if(s){
					//backward
					out.println("BACKWARD");
				}
				if(a){
					//right
					out.println("RIGHT");
				}
				if(d){
					//left
					out.println("LEFT");
				}			
			}
		}
	}
}
