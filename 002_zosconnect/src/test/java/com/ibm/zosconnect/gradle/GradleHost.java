package com.ibm.zosconnect.gradle;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Stream;

import org.gradle.api.Action;
import org.gradle.api.Project;
import org.gradle.api.Task;
import org.gradle.testfixtures.ProjectBuilder;

/**
 * Plays the part of the Gradle host for the two plug-ins: builds Gradle's project model for a
 * folder, applies the provider and requester plug-ins by their ids, and runs the named tasks (after
 * the tasks they depend on), printing the files each task wrote.
 * <p>
 * Usage: {@code GradleHost <projectDir> [task.property=value ...] task ...}, for example
 * {@code GradleHost /tmp/pets apiProviderLayout generateApiProvider} or
 * {@code GradleHost /tmp/new convert.inputPath=/tmp/old convert}.
 */
public final class GradleHost {

    /** The ids of the plug-ins, as named by their META-INF/gradle-plugins descriptors. */
    public static final String[] PLUGIN_IDS = { "com.ibm.zosconnect.gradle", "com.ibm.zosconnect.requester" };

    private GradleHost() {
    }

    /**
     * Runs the host.
     *
     * @param args the project folder, task properties to set, and the tasks to run
     * @throws IOException if the project folder cannot be read
     */
    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("Usage: GradleHost <projectDir> [task.property=value ...] task ...");
            System.exit(2);
        }
        try {
            run(new File(args[0]), List.of(args).subList(1, args.length));
        } catch (RuntimeException e) {
            System.err.println("FAILED: " + rootMessage(e));
            System.exit(1);
        }
        // Gradle's services leave non-daemon threads behind
        System.exit(0);
    }

    /**
     * Builds the project model for the folder, applies the plug-ins and runs the tasks.
     *
     * @param projectDir the project folder
     * @param arguments  task properties (task.property=value) followed by task names
     * @return the project model
     * @throws IOException if the project folder cannot be read
     */
    public static Project run(File projectDir, List<String> arguments) throws IOException {
        Files.createDirectories(projectDir.toPath());
        Project project = ProjectBuilder.builder()
                .withProjectDir(projectDir)
                .withName(projectDir.getName())
                .withGradleUserHomeDir(new File(System.getProperty("java.io.tmpdir"), "gradle-host-home"))
                .build();
        for (String id : PLUGIN_IDS) {
            project.getPluginManager().apply(id);
        }
        List<String> taskNames = new ArrayList<>();
        for (String argument : arguments) {
            int equals = argument.indexOf('=');
            if (equals > 0 && argument.indexOf('.') > 0 && argument.indexOf('.') < equals) {
                String taskName = argument.substring(0, argument.indexOf('.'));
                String property = argument.substring(argument.indexOf('.') + 1, equals);
                project.getTasks().getByName(taskName).setProperty(property, argument.substring(equals + 1));
            } else {
                taskNames.add(argument);
            }
        }
        // The project is not evaluated: evaluate() sets up Gradle's version catalogs, which look for
        // the modules of a Gradle installation that the served API jar does not hold; so
        // afterEvaluate actions do not run here.

        Set<Task> done = new LinkedHashSet<>();
        for (String name : taskNames) {
            execute(project, project.getTasks().getByName(name), done);
        }
        return project;
    }

    private static void execute(Project project, Task task, Set<Task> done) throws IOException {
        if (done.contains(task)) {
            return;
        }
        for (Task dependency : task.getTaskDependencies().getDependencies(task)) {
            execute(project, dependency, done);
        }
        done.add(task);
        // like Gradle, skip tasks with nothing to do: no actions, or source inputs that are empty
        if (task.getActions().isEmpty()
                || (task.getInputs().getHasSourceFiles() && task.getInputs().getSourceFiles().isEmpty())) {
            return;
        }
        // like Gradle, create the declared output folders (and the folders of output files) first
        for (File output : task.getOutputs().getFiles()) {
            Files.createDirectories(output.getName().contains(".") ? output.getParentFile().toPath() : output.toPath());
        }
        Map<Path, Long> before = snapshot(project.getProjectDir().toPath());
        System.out.println("> Task :" + task.getName());
        for (Action<? super Task> action : task.getActions()) {
            action.execute(task);
        }
        Map<Path, Long> after = snapshot(project.getProjectDir().toPath());
        for (Map.Entry<Path, Long> file : after.entrySet()) {
            if (!file.getValue().equals(before.get(file.getKey()))) {
                System.out.println("  wrote " + project.getProjectDir().toPath().relativize(file.getKey()));
            }
        }
    }

    /** Maps every file under the folder to its modification time, in path order. */
    private static Map<Path, Long> snapshot(Path root) throws IOException {
        Map<Path, Long> files = new TreeMap<>();
        try (Stream<Path> walk = Files.walk(root)) {
            for (Path path : (Iterable<Path>) walk::iterator) {
                if (Files.isRegularFile(path)) {
                    files.put(path, Files.getLastModifiedTime(path).toMillis() ^ Files.size(path) << 40);
                }
            }
        }
        return files;
    }

    private static String rootMessage(Throwable e) {
        Throwable cause = e;
        while (cause.getCause() != null && cause.getCause() != cause) {
            cause = cause.getCause();
        }
        String message = cause.getMessage() != null ? cause.getMessage() : cause.toString();
        return e.getMessage() != null && !e.getMessage().equals(message) ? e.getMessage() + ": " + message : message;
    }
}
