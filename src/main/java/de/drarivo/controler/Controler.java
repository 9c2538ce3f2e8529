package de.drarivo.controler;

import application.Server;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.Socket;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ResourceBundle;

import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;

public class Controler implements Initializable {

    @FXML
    private Button connectButton;

    @FXML
    private TextField addressField;
    
    @FXML
    private Label connectLabel;

    private PrintWriter out;
    
    private Socket server;
    
    @Override
    public void initialize(URL location, ResourceBundle resources) {
    	
    }
    
    public void close(ActionEvent event){
    	// QUIT goes out and the socket is closed before the shared socket is cleared; key handlers stop sending after that.
    	//nothing to close before a connection
    	if(out != null){
    		out.println("QUIT");
    		try{
    			server.close();
    		} catch(IOException e){
    			e.printStackTrace();
    		}
    	}
    	
    	Server.setServer(null);
    	connectLabel.setText("");
    }
    
    public void connect(ActionEvent event){
    	String address = addressField.getText();
    	// An empty address does nothing and leaves any existing connection as it is.
    	if(!address.isEmpty()){
	    	try{
	    		//connect to the given address
	    		Socket old = server;
	    		server = new Socket(address, 4449);
	    		//close the connection this one replaces
	    		if(old != null){
	    			old.close();
	    		}
	    		out = new PrintWriter(server.getOutputStream(), true);
	    		connectLabel.setText("connected to: " + address);
	    		
	    		//tell the server who is connected
	    		out.println("ID:CLIENT");
	    		
	    		//set server in application
	    		Server.setServer(server);
	    	} catch(UnknownHostException e){
	    		//host was not found
	    		connectLabel.setText("cant find address: " + address);
	    	} catch(IOException e){
	    		//host exists but cant connect
	    		connectLabel.setText("could not connect to: " + address);
	    	}
    	}
    }
}
