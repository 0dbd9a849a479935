package com.ur.move;

import static org.junit.Assert.assertTrue;

import com.google.inject.Injector;
import com.ur.move.internal.Activator;
import com.ur.polyscope.PolyScope;
import com.ur.polyscope.platform.api.GenerationService;
import com.ur.swing.FlipManager;

import javax.swing.SwingUtilities;

import org.junit.Test;

public class G3JointJogTest {

    @Test
    public void theG3TabOpensAndItsArrowsTurnTheJoints() throws Exception {
        Activator.initializeGenerationForTest(GenerationService.Generation.G3);
        Injector injector = PolyScope.start();
        SwingUtilities.invokeAndWait(() -> injector.getInstance(FlipManager.class).switchTo(MoveTab.class));
        MoveTabPanel panel = injector.getInstance(MoveTabPanel.class);
        assertTrue(panel instanceof G3MoveTabPanel);
        assertTrue(JointJogTest.hold(panel, "baseRight", 0) > 0.05);
        assertTrue(JointJogTest.hold(panel, "wrist3Left", 5) < -0.05);
    }
}
