//stand-in for the robot's side: not the robot, it only prints what the client sends
//start with: java stubs/RobotServer.java

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;

public class RobotServer {

	public static void main(String[] args) throws IOException {
		try(ServerSocket serverSocket = new ServerSocket(4449)){
			System.out.println("listening on 4449");
			while(true){
				//serve one client until QUIT or until it goes away
				try(Socket client = serverSocket.accept();
					BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()))){
					String line;
					while((line = in.readLine()) != null){
						System.out.println(line);
						if(line.equals("QUIT")){
							break;
						}
					}
				} catch(IOException e){
					System.out.println("client lost: " + e.getMessage());
				}
			}
		}
	}
}
