/*
 * drives the window Main builds on the fx thread and checks what it sends to a server socket the
 * test binds on loopback port 4449. each test resets Server's static value, builds a new stage,
 * then types an address, fires buttons or fires key events through fx(). fx() waits for the fx
 * thread to finish before the test reads a label or a socket line. the peer accepts the client's
 * connection, and reader() reads its lines with a five second timeout, so a missing line fails the
 * test instead of hanging it.
 */
package application;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javafx.application.Platform;
import javafx.event.Event;
import javafx.event.EventType;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

//each job run through the window as Main builds it, against a peer on 4449
public class MainTest {

	private Scene scene;

	@BeforeAll
	static void startFx() {
		// the fx toolkit can be started only once per jvm, so this runs once for the whole class.
		Platform.startup(() -> {});
	}

	@BeforeEach
	void startMain() throws Exception {
		// clears what an earlier test connected, so getServer() starts out null.
		Server.setServer(null);
		scene = fx(() -> {
			Stage stage = new Stage();
			new Main().start(stage);
			return stage.getScene();
		});
	}

	@Test
	void startShowsWindow() throws Exception {
		assertTrue(scene.getWindow().isShowing());
		for(String id : new String[]{"#addressField", "#connectButton", "#closeButton", "#connectLabel"}){
			assertNotNull(scene.lookup(id), id);
		}
	}

	@Test
	void connectSendsIdAndSetsLabels() throws Exception {
		//nothing listening
		assertEquals("could not connect to: localhost", connect("localhost"));
		try(ServerSocket peer = peer()){
			//an empty field does nothing
			assertEquals("could not connect to: localhost", connect(""));
			// with no address no connection is made, so Server stays unset.
			assertNull(Server.getServer());
			assertEquals("connected to: localhost", connect("localhost"));
			// the first line the client sends after connecting is its id.
			assertEquals("ID:CLIENT", reader(peer.accept()).readLine());
			assertNotNull(Server.getServer());
		}
	}

	@Test
	void keysSendCommands() throws Exception {
		//before a connection a key changes nothing
		keys("+W");
		try(ServerSocket peer = peer()){
			connect("localhost");
			BufferedReader in = reader(peer.accept());
			// drops the id line so only key commands are read below.
			in.readLine();
			keys("+A", "-A", "+X", "+W", "+A", "-W", "-A", "+W", "+S", "-W", "+D", "-S", "-D");
			List<String> sent = new ArrayList<>();
			// thirteen steps give twelve lines: +X sends nothing, holding W and S together sends
			// STOP, and releasing W then leaves BACKWARD.
			for(int i = 0; i < 12; i++){
				sent.add(in.readLine());
			}
			assertEquals(List.of("RIGHT", "STOP", "FORWARD", "FORWARDR", "RIGHT", "STOP",
					"FORWARD", "STOP", "BACKWARD", "BACKWARDL", "LEFT", "STOP"), sent);
		}
	}

	@Test
	void closeSendsQuitAndStopsKeys() throws Exception {
		try(ServerSocket peer = peer()){
			connect("localhost");
			BufferedReader in = reader(peer.accept());
			in.readLine();
			fx(() -> {
				((Button) scene.lookup("#closeButton")).fire();
				return null;
			});
			assertEquals("QUIT", in.readLine());
			// closing also clears the connect label.
			assertEquals("", label());
			keys("+W");
			//the socket is closed with nothing more sent
			assertNull(in.readLine());
		}
	}

	private ServerSocket peer() throws Exception {
		ServerSocket peer = new ServerSocket();
		// lets each test bind 4449 again right after the previous test closed its socket on that
		// port.
		peer.setReuseAddress(true);
		peer.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), 4449));
		return peer;
	}

	private BufferedReader reader(Socket socket) throws Exception {
		socket.setSoTimeout(5000);
		return new BufferedReader(new InputStreamReader(socket.getInputStream()));
	}

	private String connect(String address) throws Exception {
		fx(() -> {
			((TextField) scene.lookup("#addressField")).setText(address);
			((Button) scene.lookup("#connectButton")).fire();
			return null;
		});
		return label();
	}

	private String label() throws Exception {
		return fx(() -> ((Label) scene.lookup("#connectLabel")).getText());
	}

	//"+W" presses W on the scene, "-W" releases it
	private void keys(String... steps) throws Exception {
		for(String step : steps){
			EventType<KeyEvent> type = step.startsWith("+") ? KeyEvent.KEY_PRESSED : KeyEvent.KEY_RELEASED;
			KeyCode code = KeyCode.valueOf(step.substring(1));
			fx(() -> {
				// the event has an empty character and text, with no modifier keys held.
				Event.fireEvent(scene, new KeyEvent(type, "", "", code, false, false, false, false));
				return null;
			});
		}
	}

	private static <T> T fx(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<>(call);
		Platform.runLater(task);
		// blocks until the fx thread has run the call; an exception the call throws comes back
		// from get() wrapped in an ExecutionException.
		return task.get();
	}
}
